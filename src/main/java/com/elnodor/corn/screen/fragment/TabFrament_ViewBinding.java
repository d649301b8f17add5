/*
 * Assigns the five bound view fields of a TabFrament from views found by id under the given root
 * view. It uses ButterKnife's required lookup, which throws when a view is missing or has a
 * different type.
 */
package com.elnodor.corn.screen.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.binyhe.osihbi.aog.R;

public class TabFrament_ViewBinding implements Unbinder {
  public TabFrament_ViewBinding(TabFrament target, View source) {
    // The quoted string only names the field in the error raised when the lookup fails.
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'tabList'", RecyclerView.class);
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  /**
   * Unbinding leaves the fragment's view fields assigned.
   */
  @Override
  public void unbind() {
    // No view references are held here.
  }
}
