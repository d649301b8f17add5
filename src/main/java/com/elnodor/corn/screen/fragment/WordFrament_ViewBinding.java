/*
 * Assigns WordFrament's three bound view fields by id from the inflated layout through
 * ButterKnife's required lookup, which throws when a view is missing or has another type.
 */
package com.elnodor.corn.screen.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.binyhe.osihbi.aog.R;

public class WordFrament_ViewBinding implements Unbinder {
  public WordFrament_ViewBinding(WordFrament target, View source) {
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
  }

  /**
   * Unbinding leaves the fragment's fields set.
   */
  @Override
  public void unbind() {
    // No view references are held here.
  }
}
