/*
 * Global, mutable ad settings held in static fields: the mode codes and the current adMode, ad
 * slot ids with getters and setters, and two enable flags. AdManager, AdSdkHelper, AdActivity and
 * AdFragment read them at each call, so a change applies from the next request on. AdSdkHelper
 * reads adMode and the app key only when it builds the SDK config at first init.
 */
package com.elnodor.corn.screen.ads;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;

public class AdConfig {

    public static final int ADMODE_NORMAL = 0;
    public static final int ADMODE_MOB = 1;
    public static final int ADMODE_CSJ = 2;
    public static final int ADMODE_CSJ_CN = 4;
    public static final int ADMODE_MOB_CN = 5;

    public static String appId = "YOUR_APP_ID";

    private static String appKey = "1";
    private static String splashSlotId = "";
    private static String interstitialSlotId = "";
    private static String fullScreenVideoSlotId = "";
    private static String bannerSlotId = "";
    private static String nativeSlotId = "";
    /**
     * Independent of adsDisabled; AdManager requests an ad only when adsEnabled is true and
     * adsDisabled is false.
     */
    public static boolean adsEnabled = true;
    public static boolean adsDisabled = false;

    public static boolean fullScreenVideoEnabled = true;

    /**
     * Switches behaviour in AdActivity, AdFragment and AdSdkHelper's config branch; it must be set
     * before AdSdkHelper.init to affect the SDK config.
     */
    public static int adMode = ADMODE_MOB;

    public static String getAppKey() {
        return appKey;
    }

    public static String getBannerSlotId() {
        return bannerSlotId;
    }

    public static String getFullScreenVideoSlotId() {
        return fullScreenVideoSlotId;
    }

    public static String getNativeSlotId() {
        return nativeSlotId;
    }

    public static String getSplashSlotId() {
        return splashSlotId;
    }

    public static String getInterstitialSlotId() {
        return interstitialSlotId;
    }

    /**
     * Compares the channel string resource, so App's context must be available before this is
     * called.
     */
    public static boolean isHuaweiChannel() {
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }

    public static void setAppKey(String appKey) {
        AdConfig.appKey = appKey;
    }

    public static void setBannerSlotId(String id) {
        AdConfig.bannerSlotId = id;
    }

    public static void setFullScreenVideoSlotId(String id) {
        AdConfig.fullScreenVideoSlotId = id;
    }

    public static void setNativeSlotId(String nativeSlotId) {
        AdConfig.nativeSlotId = nativeSlotId;
    }

    public static void setSplashSlotId(String splashSlotId) {
        AdConfig.splashSlotId = splashSlotId;
    }
    public static void setInterstitialSlotId(String interstitialSlotId) {
        AdConfig.interstitialSlotId = interstitialSlotId;
    }
}
