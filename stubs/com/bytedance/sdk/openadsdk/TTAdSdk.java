// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): never fills an ad.
// init always succeeds; there is no running SDK for updateAdConfig to push the config to.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public interface InitCallback {
        void success();
    }

    /**
     * Reports success at once; the SDK can also report failure.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static void updateAdConfig(TTAdConfig config) {
    }
}
