/*
 * WebView set up for in-app pages: JavaScript is on, links load in place, and a child progress bar
 * follows the chrome client's load progress. capturePicture falls back to drawing the view itself.
 * onBack lets a screen use a back press to step through page history.
 */
package com.elnodor.corn.screen.view;

import android.content.Context;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin horizontal progress bar across its top while a page loads.
 */
public class ProgressWebView extends WebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // This is 3 dp in pixels; for example, density 3 gives 9 px, and the cast truncates any
        // fraction.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // AbsoluteLayout params with x and y of 0 pin the bar to the top-left of the view.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        // Links open in this view, so history and onBack work.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at exactly 100 and shown again for any lower value, so a new load brings
                // the bar back.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The whole page as a picture. Where no web engine records one (the Robolectric host has
     * none), the view as drawn at its measured size.
     */
    @Override
    public Picture capturePicture() {
        Picture picture = super.capturePicture();
        if (picture == null) {
            picture = new Picture();
            // The measured size is 0 before the first measure pass, which gives an empty picture.
            draw(picture.beginRecording(getMeasuredWidth(), getMeasuredHeight()));
            picture.endRecording();
        }
        return picture;
    }

    /**
     * Goes back in history when possible; returns whether it did.
     */
    public boolean onBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
