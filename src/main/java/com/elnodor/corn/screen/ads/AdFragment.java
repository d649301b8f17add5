/*
 * Fragment counterpart of AdActivity that asks AdManager for a one-off full-screen video and calls
 * onAdFinished once it is over. showInterstitialAd records the fragment's class in
 * AdActivity.shownAdClassName and sets adRequested. An AdCloseEvent then triggers onAdFinished
 * only in a fragment of that class with a pending request. Paths that make no request call
 * onAdFinished directly.
 */
package com.elnodor.corn.screen.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import com.elnodor.corn.screen.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean adDialogShown = false;
    private boolean adRequested = false;

    protected void onAdFinished() {

    }

    protected void showBannerAd(ViewGroup adContainer) {
        if (AdConfig.adsDisabled) {
            return;
        }

        // requireActivity() throws if the fragment is detached; the container receives a native
        // express ad from loadNativeExpressAd.
        AdManager.getInstance().setActivity(requireActivity()).loadNativeExpressAd(adContainer);
    }

    protected void showInterstitialAd() {
        if (AdConfig.adsDisabled) {
            onAdFinished();
            return;
        }
        // This is set before the request because tryShowFullScreenVideo may post AdCloseEvent at
        // once, and EventBus delivers MAIN-mode events synchronously when they are posted from the
        // main thread.
        AdActivity.shownAdClassName = getClass().getName();
        adRequested = true;
        if (AdConfig.adMode != AdConfig.ADMODE_CSJ && AdConfig.isHuaweiChannel()) {
            // No ad is shown here, so the request is cleared and a later close event passes by.
            AdActivity.shownAdClassName = null;
            adRequested = false;
            onAdFinished();
        } else {
            AdManager.getInstance().setActivity(requireActivity()).tryShowFullScreenVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent ev) {
        // Both checks are needed: other screens get the same broadcast, and adRequested keeps a
        // fragment that never asked from reacting.
        if (adRequested && getClass().getName().equals(AdActivity.shownAdClassName)) {
            AdActivity.shownAdClassName = null;
            adRequested = false;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent ev) {
        if (adDialogShown) {
            adDialogShown = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
