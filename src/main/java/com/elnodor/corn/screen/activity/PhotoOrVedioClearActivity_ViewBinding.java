/*
 * Assigns the six views of the clear-file screen to its fields by resource ID.
 * findRequiredViewAsType fails if a view is missing or is of the wrong type, so the layout must
 * contain all six.
 */
package com.elnodor.corn.screen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.binyhe.osihbi.aog.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PhotoOrVedioClearActivity_ViewBinding implements Unbinder {

    public PhotoOrVedioClearActivity_ViewBinding(PhotoOrVedioClearActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.allCheck = Utils.findRequiredViewAsType(source, R.id.qib_all_check, "field 'allCheck'", QMUIAlphaImageButton.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearBtn'", Button.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_large_file, "field 'emptyView'", QMUIEmptyView.class);
    }

    /**
     * Does nothing, so the target's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }

}
