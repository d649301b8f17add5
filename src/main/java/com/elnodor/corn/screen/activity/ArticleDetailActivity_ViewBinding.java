/*
 * Binds ArticleDetailActivity's four view fields by id from the inflated layout; each lookup fails
 * with an error naming the quoted field if the id is missing or the view has another type, and
 * unbind releases nothing.
 */
package com.elnodor.corn.screen.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {

    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View view) {
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        target.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
        target.img=Utils.findRequiredViewAsType(view,R.id.img,"field 'img'",ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
