// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share board is
// replaced by Android's own share chooser (Intent.ACTION_SEND, text/plain).
// UMImage: the URL of the image to share (may be null).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
