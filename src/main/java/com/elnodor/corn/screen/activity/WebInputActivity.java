package com.elnodor.corn.screen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.binyhe.osihbi.aog.R;
import com.blankj.utilcode.util.ToastUtils;
import com.elnodor.corn.screen.ViewIds;
import com.elnodor.corn.screen.ads.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class WebInputActivity extends AdActivity {
    /**
     * Map from view id to the View found for it; it is created on first use and kept for the life
     * of the activity.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_input;
    }

    // Looks up a view once and caches it by id
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null result is stored as null and reads as a miss, so a missing id is looked up again
        // on every call.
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
                WebInputActivity.this.finish();
            }
        });
        this.findCachedViewById(ViewIds.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText webInput = (EditText) WebInputActivity.this.findCachedViewById(ViewIds.et_web);
                // The text is sent unchanged and only a zero-length entry is refused, so spaces or
                // an address without a scheme still reach the screenshot screen.
                String url = webInput.getText().toString();
                boolean isEmpty;
                if (url.length() == 0) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }

                if (isEmpty) {
                    ToastUtils.showShort("请输入网址");
                } else {
                    // WebScreenshotActivity reads the "url" key as an extra in its own init, and
                    // this screen stays open underneath.
                    AnkoInternals.internalStartActivity(WebInputActivity.this, WebScreenshotActivity.class, new Pair[]{TuplesKt.to("url", url)});
                }

            }
        });
        this.showAds((FrameLayout) this.findCachedViewById(ViewIds.bannerContainer), (FrameLayout) this.findCachedViewById(ViewIds.adContainer));
    }

    // Shortcut buttons that prepend a scheme or append "www." / ".com" to the typed address
    public final void onWebInputBtnClick(View v) {
        String newText;
        String input;
        EditText webInput;
        // Each branch compares the clicked view with one cached button; a view that matches none
        // of the four buttons changes nothing.
        if (v.equals(this.findCachedViewById(ViewIds.qib_https))) {
            webInput = (EditText) this.findCachedViewById(ViewIds.et_web);
            input = webInput.getText().toString();
            newText = "https://" + input;
            ((EditText) this.findCachedViewById(ViewIds.et_web)).setText(newText);
            ((EditText) this.findCachedViewById(ViewIds.et_web)).setSelection(newText.length());
        } else if (v.equals(this.findCachedViewById(ViewIds.qib_http))) {
            webInput = (EditText) this.findCachedViewById(ViewIds.et_web);
            input = webInput.getText().toString();
            newText = "http://" + input;
            ((EditText) this.findCachedViewById(ViewIds.et_web)).setText(newText);
            ((EditText) this.findCachedViewById(ViewIds.et_web)).setSelection(newText.length());
        } else {
            if (v.equals(this.findCachedViewById(ViewIds.qib_www))) {
                webInput = (EditText) this.findCachedViewById(ViewIds.et_web);
                newText = webInput.getText().toString() + "www.";
                ((EditText) this.findCachedViewById(ViewIds.et_web)).setText(newText);
                ((EditText) this.findCachedViewById(ViewIds.et_web)).setSelection(newText.length());
            } else if (v.equals(this.findCachedViewById(ViewIds.qib_com))) {
                webInput = (EditText) this.findCachedViewById(ViewIds.et_web);
                newText = webInput.getText().toString() + ".com";
                ((EditText) this.findCachedViewById(ViewIds.et_web)).setText(newText);
                ((EditText) this.findCachedViewById(ViewIds.et_web)).setSelection(newText.length());
            }
        }

    }
}
