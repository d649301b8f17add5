/*
 * Initializes the ad SDK once per process and manages the personalized-ads preference. The config
 * is built from AdConfig's mode and app key plus a JSON setting read from the ADNotice
 * SharedPreferences, which counts as on when unset. setPersonalAdsEnabled saves a new value there
 * and pushes it to the running SDK. AdManager obtains its TTAdNative through getAdManager.
 */
package com.elnodor.corn.screen.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elnodor.corn.screen.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {

    private static boolean initialized = false;

    private static TTAdConfig buildConfig() {
        // Both branches set the same options except that only the non-ADMODE_CSJ branch calls
        // directDownloadNetworkType(); adMode is read here, so it must be set before the first
        // init.
        TTAdConfig.Builder builder = (AdConfig.adMode == AdConfig.ADMODE_CSJ ?
                new TTAdConfig.Builder().appId(AdConfig.getAppKey())
                        .data(buildPersonalizationData(isAdNoticeOpen()))
                        .useTextureView(true) //使用TextureView控件播放视频
                        .debug(false)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示

                :
                new TTAdConfig.Builder().appId(AdConfig.getAppKey())
                        .directDownloadNetworkType()
                        .data(buildPersonalizationData(isAdNoticeOpen()))
                        .useTextureView(true) //使用TextureView控件播放视频
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(false)
        );
        return builder.supportMultiProcess(false) //是否支持多进程
                .build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        if (!initialized) {
            TTAdConfig config = buildConfig();
            TTAdSdk.init(App.getContext(), config, callback);
            // The flag is set as soon as init is called, so later calls skip init even while the
            // first is still running.
            initialized = true;
        } else {
            if (callback != null) {
                // Repeat calls report success at once without waiting for the first init.
                callback.success();
            }
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    private static String buildPersonalizationData(boolean isOpen) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("name", "personal_ads_type");
            // isOpen true yields [{"name":"personal_ads_type","value":"1"}]; false yields the same
            // with value "0".
            object.put("value", isOpen ? "1" : "0");
            jsonArray.put(object);
            return jsonArray.toString();
        } catch (Exception e) {
            // On an exception the stack trace is printed and control falls through to the fallback
            // return below.
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAdNoticeOpen() {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // A missing key counts as enabled.
        return sharedPreferences.getBoolean("isOpen", true);
    }

    public static void init(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }

    public static void setPersonalAdsEnabled(boolean isOpen) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        sharedPreferences.edit().putBoolean("isOpen", isOpen).apply();

        // Only the data field is set, so this carries just the new personalization value to
        // updateAdConfig.
        TTAdConfig config = new TTAdConfig
                .Builder()
                .data(buildPersonalizationData(isOpen))
                .build();
        TTAdSdk.updateAdConfig(config);
    }

}
