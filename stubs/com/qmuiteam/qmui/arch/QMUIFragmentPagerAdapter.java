// Replacement for the QMUI arch library's QMUIFragmentPagerAdapter: a pager adapter whose pages are
// the fragments createFragment(int) makes.
package com.qmuiteam.qmui.arch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class QMUIFragmentPagerAdapter extends FragmentPagerAdapter {

    public QMUIFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract QMUIFragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
