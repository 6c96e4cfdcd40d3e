// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share board is
// replaced by Android's own share chooser (Intent.ACTION_SEND, text/plain).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
