/*
 * Abstract base activity. onCreate applies the full-screen choice, then the open animation, then
 * the layout from getLayoutId, the ButterKnife binding, and finally the subclass's init. It holds
 * at most one progress dialog and one short-lived toast dialog; each show call replaces the
 * earlier one. onDestroy unregisters the activity from EventBus and cancels any dialogs still
 * held. Activity results for request code 1025 go to handlePermissionBack, and all other codes go
 * to handleActivityResult.
 */
package com.elnodor.corn.screen.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.view.DeviceListDialog;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.screencast.player.app.R;

import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: Activity 基类
 */
public abstract class BaseActivity extends QMUIActivity {
    /**
     * activity and context both point to this instance. They are set in onCreate before preInit,
     * so hooks called after that can use them.
     */
    protected BaseActivity activity;
    protected Context context;

    /**
     * Each field keeps only the latest dialog of its kind, and showing another dismisses the
     * earlier one first.
     */
    private QMUITipDialog progressDialog;
    private QMUITipDialog toastDialog;

    public void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    public void onPrepare() {
    }

    protected void preInit() {
    }

    /**
     * Return true to get QMUIDisplayHelper.setFullScreen instead of cancelFullScreen; it is read once,
     * in onCreate.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Holds the most recent dialog built by showDeviceList. Each call replaces it with a new one.
     */
    public DeviceListDialog deviceListDialog;

    public void showDeviceList() {
        // The App is initialized on first use here, so the device list can be opened before
        // anything else has set it up.
        if (!App.getInstance().isInitialized) {
            App.getInstance().initialize();
        }

        XPopup.Builder builder = new XPopup.Builder(context);
        builder.dismissOnBackPressed(true);
        deviceListDialog = new DeviceListDialog(activity);
        // asCustom attaches the dialog to the builder so that the back-press setting applies. The
        // dialog is then shown through its own show().
        builder.asCustom(deviceListDialog);
        deviceListDialog.show();
    }

    protected void showDelayedToast(View parent, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(message);
        // The old toast is dismissed only after the new builder is ready, and the new dialog is
        // stored before it is posted for dismissal.
        dismissToastDialog();
        toastDialog = builder.create();
        toastDialog.show();
        // Each posted callback dismisses the dialog it was posted for after 1000 ms, so a toast
        // shown within that second keeps its own full second.
        parent.postDelayed(toastDialog::dismiss, 1000);
    }

    protected void showProgressDialog(String message) {
        // Any dialog still in progressDialog is dismissed before the field is overwritten.
        dismissProgressDialog();

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        progressDialog = builder.create();
        progressDialog.show();
    }

    public void showPersistentDialog(String message) {
        dismissProgressDialog();

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        // This differs from showProgressDialog only in building with create(false) instead of
        // create().
        progressDialog = builder.create(false);
        progressDialog.show();
    }

    /**
     * Same flow as showDelayedToast, but with the info icon.
     */
    protected void showInfoDialog(View parent, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(message);
        dismissToastDialog();
        toastDialog = builder.create();
        toastDialog.show();
        parent.postDelayed(toastDialog::dismiss, 1000);
    }

    /**
     * Same flow as showDelayedToast, but with the success icon.
     */
    protected void showSuccessDialog(View parent, String message) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(message);
        dismissToastDialog();
        toastDialog = builder.create();
        toastDialog.show();
        parent.postDelayed(toastDialog::dismiss, 1000);
    }


    /**
     * Dismisses the dialog only if it is still showing. The field keeps its reference until the
     * next show call or onDestroy.
     */
    private void dismissToastDialog() {
        if (null != toastDialog && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is applied right after super.finish() so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected abstract void init();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFullScreen is read once here, before the layout is set.
        if (isFullScreen()) {
            QMUIDisplayHelper.setFullScreen(this);
        } else {
            QMUIDisplayHelper.cancelFullScreen(this);
        }
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // preInit runs before setContentView. Work that must happen before the layout is inflated
        // goes there.
        preInit();
        setContentView(getLayoutId());
        // Binding must follow setContentView so the views exist, and init comes last so bound
        // fields are ready when it runs.
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void onDestroy() {
        // Subclasses that registered with EventBus are unregistered here. The isRegistered check
        // skips the call for activities that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Dialogs are cancelled and their references cleared after super.onDestroy.
        if (toastDialog != null) {
            toastDialog.cancel();
            toastDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 is routed only to handlePermissionBack and never reaches
        // handleActivityResult.
        if (requestCode == 1025) {
            handlePermissionBack();
        } else {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Default only prints a line. Subclasses override it to react to return from the 1025 request.
     */
    protected void handlePermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }


    /**
     * Receives every result whose request code is not 1025. It is empty by default.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
