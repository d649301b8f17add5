/*
 * Binds CopyActivity's top bar and list by id, failing with the quoted field name if either view
 * is missing or of another type; unbind releases nothing.
 */
package com.elnodor.corn.screen.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.binyhe.osihbi.aog.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CopyActivity_ViewBinding implements Unbinder
{
    public CopyActivity_ViewBinding(CopyActivity target, View view)
    {
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.list1 = Utils.findRequiredViewAsType(view, R.id.list1, "field 'list1'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
    }
}
