// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share board is
// replaced by Android's own share chooser (Intent.ACTION_SEND, text/plain).
// UMSsoHandler: a platform login handler; the chooser needs none, so these do nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
