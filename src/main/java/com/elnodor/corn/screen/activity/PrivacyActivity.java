/*
 * Shows either the privacy policy (type 0) or the user agreement (any other type) in a WebView.
 * Each loader posts a form to api/getPolicyInfo with an identifier and the channel ID. A code of
 * 200 loads the returned page URL appended to the app's policy base URL; any other code, or an
 * error, loads a bundled asset page instead. After every page finishes loading, the WebViewClient
 * calls the page's setCompany and textModify functions with the company name and app name strings,
 * so every page shown is expected to define them.
 */
package com.elnodor.corn.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.base.BaseActivity;
import com.elnodor.corn.screen.entity.ChannelIdConfig;
import com.elnodor.corn.screen.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be on for the setCompany and textModify calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Builds the call by inserting the string resource into a single-quoted JavaScript
                // argument; the returned value is ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                // Passes the app_name string resource, taken through org.litepal.R, to the page;
                // the result is likewise ignored.
                webView.evaluateJavascript("textModify('" + getString(org.litepal.R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // 0 selects the privacy policy; every other value selects the user agreement.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
    }

    private void loadPrivacyPolicy() {
        showProgressDialog("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        // This identifier is the only field that differs from the user agreement request, whose
        // identifier carries a ".UserRule" suffix.
        request.add("umengid", "YOUR_UMENG_ID");
        request.add("channelId", ChannelIdConfig.getValue());
        // RxLife.asOnMain delivers the callbacks on the main thread and ties the subscription to
        // this activity, so the WebView calls inside them run on the UI thread.
        request.asClass(PolicyInfoModel.class).as(RxLife.asOnMain(this))
                .subscribe(new io.reactivex.observers.DisposableObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel value) {
                        System.out.println("onNext: " + value);
                        // Only 200 counts as success; any other code falls back to the bundled
                        // privacy page.
                        if (value.getCode() == 200) {
                            webView.loadUrl(App.getInstance().getPolicyBaseUrl() + value.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under the RxJava contract onComplete does not follow an error, so this
                        // branch loads the fallback page and dismisses the dialog itself.
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                        dismissProgressDialog();
                    }
                });
    }

    private void loadUserAgreement() {
        showProgressDialog("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "YOUR_UMENG_ID.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).as(RxLife.asOnMain(this))
                .subscribe(new io.reactivex.observers.DisposableObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel value) {
                        System.out.println("onNext: " + value);
                        // Same rule as the privacy loader: 200 loads the server page, any other
                        // code loads the bundled agreement page.
                        if (value.getCode() == 200) {
                            webView.loadUrl(App.getInstance().getPolicyBaseUrl() + value.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the bundled agreement page and dismisses the dialog, since
                        // onComplete will not run after an error.
                        System.out.println("onError: " + e.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                        dismissProgressDialog();
                    }
                });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * type 0 opens the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
