package com.calnefen.sys.common;

public class GlobalParam {
}
