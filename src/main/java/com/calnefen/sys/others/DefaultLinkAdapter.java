package com.calnefen.sys.others;

import android.widget.BaseAdapter;

/**
 * 默认的ListView适配器
 */
public abstract class DefaultLinkAdapter extends BaseAdapter implements ISetLinkData {
}
