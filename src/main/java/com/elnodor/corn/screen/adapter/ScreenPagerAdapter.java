/*
 * Gives a pager the fragments handed over at construction, one page per fragment in list order,
 * with optional page titles.
 */
package com.elnodor.corn.screen.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elnodor.corn.screen.base.BaseFragment;

import java.util.ArrayList;

public class ScreenPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public ScreenPagerAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> data) {
        super(fm);
        fragments = data;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (data == null) {
            fragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when they exist and match the fragment count one for one; otherwise
        // FragmentPagerAdapter's default title is returned.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
