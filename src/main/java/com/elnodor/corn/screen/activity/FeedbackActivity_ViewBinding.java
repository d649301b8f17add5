/*
 * Binds FeedbackActivity's top bar and text field and routes clicks on the submit button to its
 * onViewClick.
 */
package com.elnodor.corn.screen.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.binyhe.osihbi.aog.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    
    private View submitView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View view) {
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.etContent = Utils.findRequiredViewAsType(view, R.id.etContent, "field 'etContent'", EditText.class);
        // The method name string is used only in the error raised if btnSubmit is absent from the
        // layout.
        submitView = Utils.findRequiredView(view, R.id.btnSubmit, "method 'onViewClick'");
        // DebouncingOnClickListener drops clicks that follow too closely after one it has just
        // passed on, so a quick double tap submits once.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
