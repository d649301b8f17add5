// Replacement for the XPopup library's BasePopupView: a view laid over the activity's content with
// the screen dimmed behind it, closed by dismiss(), by the back press or by a tap outside it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupView extends FrameLayout {

    /** Set through XPopup.Builder: the back press dismisses the popup. */
    public boolean cancelable = true;
    /** Set through XPopup.Builder: a tap on the dimmed area dismisses the popup. */
    public boolean canceledOnTouchOutside = true;

    private boolean created;
    private boolean showing;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (cancelable) {
                dismiss();
            }
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> {
            if (canceledOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    /** Runs once, after the layout is inflated on the first show. */
    protected void onCreate() {
    }

    public void show() {
        if (showing) {
            return;
        }
        Activity activity = findActivity(getContext());
        if (!created) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            if (params.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                params.gravity = Gravity.CENTER;
            }
            // Taps on the popup itself must not reach the dimmed area behind it.
            content.setClickable(true);
            addView(content);
            created = true;
            onCreate();
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        backCallback.remove();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        showing = false;
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
