/*
 * Base activity that shows rate-limited full-screen video and banner ads through the AdManager
 * singleton and reacts to ad-close events. showAds and showBannerAds check AdConfig.adsDisabled
 * and an interval kept in static fields, so all AdActivity subclasses share one timer. Each
 * instance registers with EventBus in onCreate and unregisters in onDestroy, so the events
 * AdManager posts reach adClose and adDialogClose on the main thread only while the activity
 * exists.
 */
package com.elnodor.corn.screen.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import com.elnodor.corn.screen.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    protected boolean adDialogShowing = false;

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour between ad rounds, shared by every AdActivity
     * because it is static.
     */
    public static long adIntervalMillis = 60 * 60 * 1000;
    // 上次显示广告的时间
    public static long lastAdShownTime = 0;
    public static long lastLaunchTime = 0;

    /**
     * AdManager.tryShowFullScreenVideo reads and clears this, so at most one full-screen video
     * passes that gate per process.
     */
    public static boolean firstVideoPending = true;

    /**
     * Class name of the screen waiting for a full-screen video to close; AdFragment sets it, and
     * the adClose handlers clear it on a match.
     */
    public static String shownAdClassName = null;

    private void showFullScreenAd() {
        // && binds tighter than ||, so this returns in ADMODE_NORMAL, or in ADMODE_CSJ_CN when
        // isHuaweiChannel() is true.
        if (AdConfig.adMode == AdConfig.ADMODE_NORMAL || AdConfig.isHuaweiChannel() && AdConfig.adMode == AdConfig.ADMODE_CSJ_CN) {
            return;
        }

        adDialogShowing = true;
        AdManager.getInstance().setActivity(this).loadAndShowFullScreenVideo();
    }

    private void showBannerAd(ViewGroup adContainer) {
        if (AdConfig.isHuaweiChannel() && AdConfig.adMode == AdConfig.ADMODE_MOB_CN) {
            return;
        }

        AdManager.getInstance().setActivity(this).loadBannerAd(adContainer);
    }

    protected void onAdDismissed() {

    }

    protected void showAds(ViewGroup bannerAdContainer, ViewGroup bannerAdMainContainer) {
        if (AdConfig.adsDisabled) {
            return;
        }

        if (System.currentTimeMillis() - lastAdShownTime < adIntervalMillis) {
            return;
        }

        // The time is stamped before the ads load, so a failed load still starts the next
        // interval.
        lastAdShownTime = System.currentTimeMillis();

        showFullScreenAd();

        if (AdConfig.adMode != AdConfig.ADMODE_NORMAL) {
            showBannerAd(bannerAdMainContainer);
        }

        showBannerAd(bannerAdContainer);
    }

    protected void showBannerAds(ViewGroup bannerAdContainer) {
        if (AdConfig.adsDisabled) {
            return;
        }

        if (System.currentTimeMillis() - lastAdShownTime < adIntervalMillis) {
            return;
        }

        lastAdShownTime = System.currentTimeMillis();

        showFullScreenAd();

        showBannerAd(bannerAdContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent ev) {
        if (getClass().getName().equals(shownAdClassName)) {
            shownAdClassName = null;
            onAdDismissed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent ev) {
        if (adDialogShowing) {
            adDialogShowing = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
