/*
 * Weixin callback entry screen; all behaviour comes from WXCallbackActivity.
 */
package com.calnefen.sys.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
