/*
 * Entry screen that either goes through the privacy dialog or, when showPrivacy reports that no
 * dialog was shown, opens LauncherActivity directly. Every path ends with this screen finishing
 * itself.
 */
package com.elnodor.corn.screen.activity;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.base.BaseActivity;
import com.elnodor.corn.screen.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        // The return value of showPrivacy decides who navigates. When it is true, these callbacks
        // take over: accepting opens the launcher, and declining only closes this screen.
        boolean isShow = PrivacyDialog.showPrivacy(StartActivity.this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        });
        // No dialog shown: go straight to the launcher
        if (!isShow){
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
