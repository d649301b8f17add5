/*
 * Robolectric test of the first-run path. Agreeing in the consent dialog that StartActivity shows
 * must finish it and start LauncherActivity, which in turn starts MainActivity. Each next screen
 * is built from the intent the previous one recorded in its shadow, so the extras passed along are
 * kept.
 */
package com.elnodor.corn.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.activity.LauncherActivity;
import com.elnodor.corn.screen.activity.StartActivity;
import com.elnodor.corn.screen.fragment.MediaFragment;
import com.elnodor.corn.screen.fragment.TabFrament;
import com.elnodor.corn.screen.fragment.WordFrament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingReachesMainActivityWithItsThreePages() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Relies on no stored agreement, so the consent dialog is the latest dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_agree).performClick();
        assertTrue(start.isFinishing());

        Intent launcher = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        // LauncherActivity's next started intent is used for MainActivity without checking its
        // class.
        Intent main = shadowOf(splash).getNextStartedActivity();

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The pager's fragment transactions run on the main looper, so it is idled before the
        // fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = home.findViewById(R.id.main_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MediaFragment));
        // Moving to the last page makes the pager create the pages next to it, so the other two
        // fragments exist after the next idle.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabFrament));
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WordFrament));
    }
}
