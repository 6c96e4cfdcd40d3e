// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share board is
// replaced by Android's own share chooser (Intent.ACTION_SEND, text/plain).
// UMServiceFactory: one service per descriptor, as in the real SDK.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            services.put(descriptor, service);
        }
        return service;
    }
}
