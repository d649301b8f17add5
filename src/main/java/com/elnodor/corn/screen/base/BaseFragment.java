/*
 * Abstract base fragment built on QMUIFragment. It keeps its host activity and context, runs
 * lazyInit once per instance when the view is first created, and shows one loading dialog at a
 * time. onDestroy unregisters the fragment from EventBus and cancels any dialogs still held.
 * Activity results with request code 1025 call handlePermissionBack, and other codes are ignored.
 */
package com.elnodor.corn.screen.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: Fragment 基类
 */
public abstract class BaseFragment extends QMUIFragment {
    /**
     * Fragment base: onCreateView inflates getLayoutId(), binds ButterKnife to the root, then calls
     * initViews.
     */
    protected FragmentActivity activity;
    protected Context context;
    /**
     * lazyInit runs only on the first onViewCreated call for this instance, even if the view is
     * created again.
     */
    private boolean firstLoad = true;
    private QMUITipDialog tipDialog;
    private QMUITipDialog progressDialog;

    /**
     * Layout resource inflated by onCreateView.
     */
    protected abstract int getLayoutId();


    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // Because firstLoad is reset only after lazyInit returns, lazyInit runs before the flag
        // flips.
        if (firstLoad) {
            lazyInit();
            firstLoad = false;
        }
    }

    /**
     * Called from onCreateView after binding, so bound views are available. It runs every time the
     * view is created.
     */
    protected void initViews() {

    }

    /**
     * Runs after initViews, since it is triggered from onViewCreated, which comes after
     * onCreateView returns.
     */
    protected void lazyInit() {
    }


    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected View onCreateView() {
        // activity and context are refreshed each time a view is created.
        activity = getActivity();
        context = getContext();
        // The layout is inflated from the activity and with no parent view.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    protected void showProgressDialog(String message) {
        // An earlier progress dialog is dismissed before being replaced, so only the newest one is
        // held.
        dismissProgressDialog();

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        progressDialog = builder.create();
        progressDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unregistering is guarded so that fragments which never registered skip the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    protected void handlePermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1025 is handled here. Results with other request codes get no extra handling from
        // this base class.
        if (requestCode == 1025) {
            handlePermissionBack();
        }
    }

}
