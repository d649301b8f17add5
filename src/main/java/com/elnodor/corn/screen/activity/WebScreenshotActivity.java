/*
 * Loads a web address into a progress web view and turns the whole rendered page into one image,
 * which is saved and handed to TPActivity. init finishes at once when there is no "url" extra.
 * Otherwise it loads the page and adds a top-bar cast button. That button captures only when App
 * reports a connected device, and otherwise opens the device list. preInit prepares WebView so
 * that captures cover the full document, and onPrepare from the base class also triggers a
 * capture.
 */
package com.elnodor.corn.screen.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.binyhe.osihbi.aog.R;
import com.blankj.utilcode.util.ToastUtils;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.ViewIds;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.util.BitmapUtils;
import com.elnodor.corn.screen.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class WebScreenshotActivity extends AdActivity {
    private HashMap viewCache;

    // Renders the whole page to a bitmap, saves it and opens it for casting
    private final void captureWebPage() {
        // The capture is posted to the top bar's message queue, so it runs on the UI thread after
        // work already queued, while the dialog is showing.
        this.showProgressDialog("正在截图");
        ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                Picture snapShot = ((ProgressWebView) WebScreenshotActivity.this.findCachedViewById(ViewIds.webView)).capturePicture();
                // The bitmap takes the full size of the recorded page, not the visible area. For
                // example, a 1080 by 9000 page yields an ARGB_8888 bitmap of about 38.9 million
                // bytes, at four bytes per pixel.
                Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas bmpCanvas = new Canvas(bitmap);
                snapShot.draw(bmpCanvas);
                String path = BitmapUtils.saveBitmap(WebScreenshotActivity.this.activity, bitmap);
                // The name is the text after the last slash, so ".../Pictures/shot_1.png" gives
                // "shot_1.png"; a path without a slash is used whole.
                String name = path.substring(path.lastIndexOf("/") + 1);
                ArrayList modelList = new ArrayList();
                MediaModel model = new MediaModel();
                model.setPath(path);
                model.setName(name);
                modelList.add(model);
                // TPActivity receives a one-item list with TYPE 1 and AUTO_PLAY 0; the dialog is
                // dismissed only after the start request.
                AnkoInternals.internalStartActivity(WebScreenshotActivity.this, TPActivity.class,
                        new Pair[]{TuplesKt.to("MODEL_LIST", modelList),
                        TuplesKt.to("TYPE", 1), TuplesKt.to("AUTO_PLAY", 0)});
                WebScreenshotActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Each call takes a fresh capture of whatever the web view currently shows.
     */
    @Override
    public void onPrepare() {
        captureWebPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_screenshot;
    }

    @Override
    protected void preInit() {
        // This call must run before any WebView is created in the process. Without it, WebView on
        // Lollipop and later draws only the visible part, and the capture would be cut off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

    }

    // Looks up a view once and caches it by id
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).setTitle("网页截图");
        ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WebScreenshotActivity.this.finish();
            }
        });
        String url = this.getIntent().getStringExtra("url");
        int urlEmpty;
        // A null url and an empty url are treated alike: either one closes the screen before
        // anything is loaded.
        if (url != null && url.length() != 0) {
            urlEmpty = 0;
        } else {
            urlEmpty = 1;
        }

        if (urlEmpty != 0) {
            this.finish();
        } else {
            ((ProgressWebView) this.findCachedViewById(ViewIds.webView)).loadUrl(url);
            View castButton = ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar))
                    .addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image);
            castButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The flag is read on every tap, so a later tap captures once the flag becomes
                    // true.
                    if (!App.getInstance().connected) {
                        ToastUtils.showShort("请先连接设备");
                        WebScreenshotActivity.this.showDeviceList();
                    } else {
                        WebScreenshotActivity.this.captureWebPage();
                    }

                }
            });
            this.showAds((FrameLayout) this.findCachedViewById(ViewIds.bannerContainer), (FrameLayout) this.findCachedViewById(ViewIds.adContainer));
        }

    }

    // Steps back in the web page history before leaving the screen
    @Override
    protected void doOnBackPressed() {
        // The base back handling runs only when onBack returns false.
        if (!((ProgressWebView) this.findCachedViewById(ViewIds.webView)).onBack()) {
            super.doOnBackPressed();
        }
    }
}
