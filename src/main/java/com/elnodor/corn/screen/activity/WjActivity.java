/*
 * Browses documents through six tabs, each a FileManagerFragment, linked to a tab segment through
 * a ViewPager. init reads the "type" extra into a field before calling setupViewPager, because the
 * adapter passes that field to each fragment it creates. The same value also picks the top bar
 * title. The back button routes through onBackPressed, and ads are shown after the pager is set
 * up.
 */
package com.elnodor.corn.screen.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.ViewIds;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.fragment.FileManagerFragment;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.HashMap;

public final class WjActivity extends AdActivity {
    /**
     * Read from the intent in init, defaulting to 0, and passed as the second argument to every
     * fragment the adapter creates.
     */
    private int type;
    /**
     * Map from view id to the View found for it, filled by findCachedViewById.
     */
    private HashMap viewCache;

    private final void setupViewPager() {
        QMUIFragmentPagerAdapter adapter = new QMUIFragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The count is fixed, so getPageTitle and createFragment must cover positions 0 to
                // 5 to stay in step with it.
                return 6;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title;
                switch(position) {
                    case 0:
                        title = "全部";
                        break;
                    case 1:
                        title = "Word";
                        break;
                    case 2:
                        title = "Excel";
                        break;
                    case 3:
                        title = "PPT";
                        break;
                    case 4:
                        title = "PDF";
                        break;
                    default:
                        // Position 5, and any position outside 0 to 4, falls to this default
                        // label.
                        title = "TXT";
                }

                return title;
            }

            @Override
            public QMUIFragment createFragment(int position) {
                QMUIFragment fragment;
                switch(position) {
                    case 0:
                        // The tab position and the first fragment argument differ: tabs 0 to 5
                        // pass 0, 3, 4, 5, 6 and 7, so the "Word" tab at position 1 gets 3.
                        fragment = new FileManagerFragment(0, WjActivity.this.type);
                        break;
                    case 1:
                        fragment = new FileManagerFragment(3, WjActivity.this.type);
                        break;
                    case 2:
                        fragment = new FileManagerFragment(4, WjActivity.this.type);
                        break;
                    case 3:
                        fragment = new FileManagerFragment(5, WjActivity.this.type);
                        break;
                    case 4:
                        fragment = new FileManagerFragment(6, WjActivity.this.type);
                        break;
                    default:
                        fragment = new FileManagerFragment(7, WjActivity.this.type);
                }
                return fragment;
            }
        };
        ViewPager pager = (ViewPager) this.findCachedViewById(ViewIds.contentViewPager);
        // The adapter is set before the tab segment is linked below, so the segment can take its
        // six tabs from the adapter's titles.
        pager.setAdapter(adapter);
        ((QMUITabSegment) this.findCachedViewById(ViewIds.tabSegment))
                .setupWithViewPager((ViewPager) this.findCachedViewById(ViewIds.contentViewPager));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wj;
    }

    // Looks up a view once and caches it by id
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null lookup is cached as null and reads as a miss, so it is retried on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        this.type = this.getIntent().getIntExtra("type", 0);
        int currentType = this.type;
        // Type 2 and type 1 each set their own title; any other value, including the default 0,
        // leaves the top bar title untouched.
        if (currentType == 2) {
            ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).setTitle("文档查看");
        } else if (currentType == 1) {
            ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).setTitle("文档管理");
        }

        ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WjActivity.this.onBackPressed();
            }
        });
        this.setupViewPager();
        this.showAds((FrameLayout) this.findCachedViewById(ViewIds.bannerContainer), (FrameLayout) this.findCachedViewById(ViewIds.adContainer));
    }
}
