// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): never fills an ad.
// The base of a custom dislike dialog: a Dialog whose content is the subclass's layout, set in
// onCreate. The SDK uses the list view ids and layout params to hook in its own reporting and
// window size; the stand-in has no server to report to, so subclasses only declare them.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract int[] getTTDislikeListViewIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
