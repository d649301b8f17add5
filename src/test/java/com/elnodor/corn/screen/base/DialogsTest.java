/*
 * Tests the dialogs shown through BaseActivity and BaseFragment. One test counts the dialogs still
 * on screen before and after a run of progress calls, to check that each new progress dialog
 * replaces the one showing. The other steps main-looper time to check that each tip closes on its
 * own timer, and that it closes early when the next one shows.
 */
package com.elnodor.corn.screen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.activity.FeedbackActivity;
import com.elnodor.corn.screen.ads.AdsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The progress and tip dialogs every screen and page shows through its base class. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static long showing() {
        // Counts only dialogs still on screen, which may include some opened during setup, so the
        // tests compare against a baseline.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aNewProgressDialogTakesThePlaceOfTheOneShowing() {
        BaseActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        BaseFragment page = new AdsTest.Asker();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Any dialog the screen opened on its own is counted in this baseline.
        long before = showing();
        screen.showPersistentDialog("a");
        screen.showProgressDialog("b");
        screen.dismissProgressDialog();
        page.showProgressDialog("c");
        page.showProgressDialog("d");
        page.dismissProgressDialog();
        // If any earlier progress dialog had been left open when the next one showed, the count
        // would be above the baseline.
        assertEquals(before, showing());
    }

    @Test
    public void eachTipKeepsItsOwnSecondAndGoesWhenTheNextShows() {
        BaseActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View bar = screen.findViewById(R.id.topbar);
        screen.showDelayedToast(bar, "a");
        Dialog first = ShadowDialog.getLatestDialog();
        idleFor(500);
        screen.showSuccessDialog(bar, "b");
        Dialog second = ShadowDialog.getLatestDialog();
        // The first tip closes at 500 ms because the second one showed, not because its own second
        // ran out.
        assertFalse(first.isShowing());
        idleFor(600);
        // At 1100 ms the first tip's second has passed but the second's has not, so the timer runs
        // from each tip's own show.
        assertTrue(second.isShowing());
        idleFor(500);
        // At 1600 ms, more than a second after it showed, the second tip is gone.
        assertFalse(second.isShowing());
    }
}
