/*
 * Singleton wrapper around the ad SDK's TTAdNative that loads and shows full-screen videos, native
 * express ads and banners on the activity last passed to setActivity, so callers chain
 * setActivity(...) before each load. In the full-screen flow, tryShowFullScreenVideo checks the
 * flags and AdActivity.firstVideoPending. showFullScreenVideo then shows a cached fullScreenAd or
 * loads one to show at once, and closing a video posts AdCloseEvent and preloads the next into
 * fullScreenAd. The express and banner flows render the first returned ad into a container and may
 * attach a DislikeDialog that empties it. Results reach screens only through EventBus events.
 */
package com.elnodor.corn.screen.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elnodor.corn.screen.App;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {

    /**
     * Built from the SDK manager; if it is null, every load or show method except
     * loadFullScreenVideoAd returns early.
     */
    private TTAdNative adNative;
    /**
     * The activity ads are shown on and that DislikeDialogs are built with; each setActivity call
     * overwrites it, so a callback that arrives later uses whichever activity was set last.
     */
    private Activity activity;
    private static AdManager instance;
    /**
     * Preloaded video waiting to be shown; only loadFullScreenVideoAd(false) sets it, and the
     * close handler below clears it.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    private AdManager() {
        adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
    }

    /**
     * Creates the instance lazily and retries creating adNative whenever it is still null, so a
     * later call can recover from an earlier null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        if (instance.adNative == null) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
        }

        return instance;
    }

    private void showFullScreenVideo() {
        // With no cached video, this loads one and shows it as soon as it arrives.
        if (fullScreenAd == null) {
            loadFullScreenVideoAd(true);
            return;
        }

        //step4:设置广告互动监听回调
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d("广告TAG", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("广告TAG", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.d("广告TAG", "Callback --> FullVideoAd close");
                //广告关闭后，释放加载资源
                fullScreenAd = null;
                // The cache is cleared before the event is posted, so a handler that calls
                // showFullScreenVideo again cannot reuse the finished ad; the preload below
                // refills it.
                postAdCloseEvent();
                loadFullScreenVideoAd(false);
            }

            @Override
            public void onVideoComplete() {
                Log.d("广告TAG", "Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("广告TAG", "Callback --> FullVideoAd skipped");
            }
        });
        // Shows on the stored activity, so setActivity must have run on this singleton first.
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    public void loadAndShowFullScreenVideo() {
        // Posts AdDialogCloseEvent instead of loading, so screens holding a dialog flag can reset
        // it.
        if (this.adNative == null || !AdConfig.adsEnabled || AdConfig.adsDisabled) {
            postAdDialogCloseEvent();
            return;
        }

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenVideoSlotId())
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                //设置期望的视频播放方向
                .setOrientation(1)
                .build();

        //请求广告，加载完成后直接展示
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Failures here are only logged; no event is posted.
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Shown at once with no interaction listener, so closing this video posts no
                // AdCloseEvent.
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }


    /**
     * Loads one native express ad sized to the screen width in dp and puts its rendered view into
     * container, replacing whatever it held.
     */
    public void loadNativeExpressAd(ViewGroup container) {
        // A null container or ad SDK object returns before any request is made.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsDisabled || container == null) {
            return;
        }

        // The container is cleared up front so the old ad is gone while the new one loads; onError
        // clears it again.
        container.removeAllViews();

        // Reads the stored activity, so setActivity must come first.
        float width = ScreenUtils.getScreenWidthDp(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getNativeSlotId())
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "loadExpressAd code==" + code + ", message = " + message);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container empty, as it was cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Removing before adding keeps exactly one ad view in the container.
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                //设置dislike弹窗
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // The custom dialog is attached only when the ad offers at least one filter word.
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    final DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setFilterListener(new DislikeDialog.FilterWordListener() {
                        @Override
                        public void onFilterSelected(FilterWord filterWord) {
                            // Picking any reason removes the ad from view.
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setDislikeCallback(new DislikeDialog.DislikeCallback() {
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                // The rendered view arrives through onRenderSuccess above.
                ad.render();
            }
        });

    }

    /**
     * Loads a video from the interstitial slot id. With showFull true it shows the ad on load and
     * posts AdCloseEvent on close or on load failure, so a waiting screen hears back either way.
     * With showFull false it only caches the ad in fullScreenAd for showFullScreenVideo. adNative
     * must be non-null here; tryShowFullScreenVideo checks it before this path is reached.
     */
    public void loadFullScreenVideoAd(boolean showFull) {

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialSlotId())
                .build();

        //请求广告，对请求回调的广告作渲染处理
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                // A failed preload with showFull false posts nothing, since no screen is waiting
                // on it.
                if (showFull) {
                    postAdCloseEvent();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    if (!showFull) {
                        // Replaces any earlier cached ad.
                        fullScreenAd = ad;
                    } else {
                        //step4:设置广告互动监听回调
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                Log.d("广告TAG", "Callback --> FullVideoAd show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                            }

                            @Override
                            public void onAdClose() {
                                Log.d("广告TAG", "Callback --> FullVideoAd close");
                                // Posts the close event first, then preloads the next video into
                                // the cache.
                                postAdCloseEvent();
                                loadFullScreenVideoAd(false);
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d("广告TAG", "Callback --> FullVideoAd complete");
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                            }
                        });
                        ad.showFullScreenVideoAd(activity);
                    }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    /**
     * Returns this so calls can chain; the activity stays set until the next call.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Requests up to three banner express ads at 600 x 90 and renders only the first into
     * container.
     */
    public void loadBannerAd(ViewGroup container) {
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsDisabled) {
            return;
        }

        //step1:创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerSlotId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90) //期望模板广告view的size
                .build();

        //请求广告，对请求回调的广告做处理
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Also returns when the first element is null.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }

                TTNativeExpressAd ad = ads.get(0);
                // 3 * 1000 = 3000 ms between carousel slides.
                ad.setSlideIntervalTime(3 * 1000); //设置轮播间隔 ms
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // container is not checked on entry to this method, so a null is caught
                        // here instead.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                //设置dislike弹窗
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    final DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setFilterListener(new DislikeDialog.FilterWordListener() {
                        @Override
                        public void onFilterSelected(FilterWord filterWord) {
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setDislikeCallback(new DislikeDialog.DislikeCallback() {
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                ad.render(); //调用render开始渲染广告
            }
        });
    }

    /**
     * Shows at most one full-screen video per process, because firstVideoPending is cleared before
     * showing and even a failed load uses it up. Each refused call posts AdCloseEvent at once so
     * the caller's finish handler still runs.
     */
    public void tryShowFullScreenVideo() {
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsDisabled || !AdActivity.firstVideoPending) {
            postAdCloseEvent();
        } else {
            AdActivity.firstVideoPending = false;
            showFullScreenVideo();
        }
    }

}
