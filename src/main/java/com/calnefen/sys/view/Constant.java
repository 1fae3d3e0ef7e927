package com.calnefen.sys.view;

/**
 * 存储系统常量
 * 
 * @ClassName: Constant
 */
public class Constant
{
    /**
     * 屏幕的宽度
     * 
     * @Fields: displayWidth
     */
    public static int displayWidth;

    /**
     * 屏幕的高度
     * 
     * @Fields: displayHeight
     */
    public static int displayHeight;
}
