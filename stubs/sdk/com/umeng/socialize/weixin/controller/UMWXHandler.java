// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share board is
// replaced by Android's own share chooser (Intent.ACTION_SEND, text/plain).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }
}
