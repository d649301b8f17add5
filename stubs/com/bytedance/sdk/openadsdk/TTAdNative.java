// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): never fills an ad.
// Every load answers the listener's onError with the SDK's no-ad code, posted on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    static final int NO_AD = 20001;

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String noAdMessage(AdSlot slot) {
        return "no ad for slot " + slot.codeId;
    }

    /**
     * Never fetches anything; it always posts onError with NO_AD to the main looper, unlike the
     * SDK, which requests an ad from its server.
     */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_AD, noAdMessage(slot)));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_AD, noAdMessage(slot)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_AD, noAdMessage(slot)));
    }
}
