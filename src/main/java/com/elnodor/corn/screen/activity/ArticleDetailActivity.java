/*
 * Shows one article passed in a DataModel. start packs the model and an int type into the intent,
 * and init reads them back to set the title, optionally show a header image, render the body and
 * place the banner ads. loadContent rewrites the body HTML on a worker thread and hands it to the
 * WebView on the UI thread, with a progress dialog covering the gap.
 */
package com.elnodor.corn.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.entity.DataModel;
import com.elnodor.corn.screen.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticleDetailActivity extends AdActivity {

    /**
     * These fields stay non-private because ArticleDetailActivity_ViewBinding, in the same
     * package, assigns them directly.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.img)
    ImageView img;

    // Strips image styles and link targets off the article HTML before showing it.
    private void loadContent(String content) {
        showProgressDialog("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Jsoup wraps the content in a full html/head/body document, so the string
                    // made below is a whole page even when the stored content is only a fragment.
                    Document doc = Jsoup.parse(content);
                    for (Element element : doc.getElementsByTag("img")) {
                        element.removeAttr("style");
                        // Width 100% fits every image to the WebView's width and height auto keeps
                        // its aspect ratio, replacing any inline size the style carried.
                        element.attr("width", "100%").attr("height", "auto");
                    }
                    for (Element element : doc.getElementsByTag("a")) {
                        // Without href the anchors still show their text but no longer navigate
                        // the WebView away from the article.
                        element.removeAttr("href");
                    }
                    String cleanedHtml = doc.toString();
                    // The parse runs on a plain worker thread, so the dialog and the WebView are
                    // touched only inside this posted Runnable, which runs on the main thread.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            webView.loadDataWithBaseURL(null, cleanedHtml, "text/html", "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context mContext, DataModel dataModel,int type) {
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        intent.putExtra("model", dataModel);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        DataModel dataModel = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(dataModel.getTitle());
        // Only type 0 shows the header image; any other value, including the -1 default when the
        // extra is absent, hides it.
        int type=getIntent().getIntExtra("type",-1);
        if (type==0){
            img.setVisibility(View.VISIBLE);
            // Glide shows ic_empty while the image loads.
            Glide.with(activity).load(dataModel.getImg()).placeholder(R.mipmap.ic_empty).into(img);
        }else {
            img.setVisibility(View.GONE);
        }
        loadContent(dataModel.getContent());
        showAds(bannerView, findViewById(R.id.bannerView2));
    }
}
