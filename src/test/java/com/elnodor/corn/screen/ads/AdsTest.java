/*
 * Robolectric tests for the ad layer, covering the ad screen's hourly load round, interstitials
 * requested from a fragment, the personal-ads setting and the dislike dialog. Ad loads are counted
 * as log lines under one tag, and each load ends without an ad in this environment. AdActivity and
 * AdConfig keep their state in static fields that live for the whole process. The @Before step
 * therefore resets them, so that one test's interval, pending-video flag or disabled flag cannot
 * leak into the next.
 */
package com.elnodor.corn.screen.ads;

import static com.elnodor.corn.screen.TestSupport.freshState;
import static com.elnodor.corn.screen.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.binyhe.osihbi.aog.R;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.elnodor.corn.screen.activity.TPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A screen that waits for its interstitial; counts how often it was let go on. */
    public static class Asker extends AdFragment {
        /**
         * Raised once per onAdFinished call, so comparing it with the number of ask() calls shows
         * that each request is answered exactly once and never twice.
         */
        int finished;

        @Override
        protected int getLayoutId() {
            // The fragment only needs some layout to inflate, and these tests never look at its
            // views.
            return R.layout.dialog_device_item;
        }

        @Override
        protected void onAdFinished() {
            finished++;
        }

        /**
         * Exposes the protected showInterstitialAd so a test can ask from outside the fragment.
         */
        void ask() {
            showInterstitialAd();
        }
    }

    /**
     * A second, distinct subclass placed on the same host, whose count must stay at zero so that
     * the answer is shown to go only to the fragment that asked.
     */
    public static class Bystander extends Asker {
    }

    @Before
    public void freshProcess() throws ReflectiveOperationException {
        freshState();
        // A zero last-shown time makes the first opening of the ad screen start a load round, and
        // a pending first video makes the first interstitial wait for its load.
        AdActivity.lastAdShownTime = 0;
        AdActivity.firstVideoPending = true;
        AdActivity.shownAdClassName = null;
        AdConfig.adsDisabled = false;
    }

    @Test
    public void showAdsLoadsOneRoundAnHour() {
        openAdScreen();
        // The log count is cumulative across the test, so this is the size of one round.
        int round = adLoads();
        assertEquals(3, round); // the full-screen video and both banners, each answered "no ad"
        openAdScreen();
        // A second opening inside the interval must add no loads.
        assertEquals(round, adLoads());
        // Moving the last-shown time back one full interval makes the elapsed time at least
        // adIntervalMillis, so the next opening loads again: 3 lines, then 3 more, for 6.
        AdActivity.lastAdShownTime -= AdActivity.adIntervalMillis; // an hour later
        openAdScreen();
        assertEquals(2 * round, adLoads());
    }

    @Test
    public void interstitialAlwaysHandsBackToTheFragmentThatAsked() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Asker asker = new Asker();
        Bystander bystander = new Bystander();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, asker).add(android.R.id.content, bystander).commitNow();

        // The first ask has to wait because the first video is still pending, so the answer comes
        // only after idle() runs the failed load.
        asker.ask();
        assertEquals(0, asker.finished); // waits for the load to fail
        idle();
        assertEquals(1, asker.finished);
        assertFalse(AdActivity.firstVideoPending);

        // With the first video no longer pending, the answer comes at once, without idling.
        asker.ask();
        assertEquals(2, asker.finished);
        // With ads disabled the answer is also immediate, and the finally block turns ads back on
        // so the idle below runs with ads enabled, even when the assertion fails.
        AdConfig.adsDisabled = true;
        try {
            asker.ask();
            assertEquals(3, asker.finished);
        } finally {
            AdConfig.adsDisabled = false;
        }
        // Idling afterwards shows that no late callback adds a fourth answer or reaches the
        // bystander.
        idle();
        assertEquals(3, asker.finished);
        assertEquals(0, bystander.finished);
    }

    @Test
    public void personalAdsSettingIsSaved() {
        // The notice starts open, and each setting change is read back straight away, so the value
        // round-trips in both directions.
        assertTrue(AdSdkHelper.isAdNoticeOpen());
        AdSdkHelper.setPersonalAdsEnabled(false);
        assertFalse(AdSdkHelper.isAdNoticeOpen());
        AdSdkHelper.setPersonalAdsEnabled(true);
        assertTrue(AdSdkHelper.isAdNoticeOpen());
    }

    @Test
    public void dislikeDialogFlattensNestedWordsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // B has two options, so the dialog must list those options in B's place, giving A, B1, B2,
        // C.
        FilterWord b = new FilterWord("B");
        b.addOption(new FilterWord("B1"));
        b.addOption(new FilterWord("B2"));
        List<FilterWord> words = Arrays.asList(new FilterWord("A"), b, new FilterWord("C"));
        DislikeDialog dialog = new DislikeDialog(activity, new DislikeInfo() {
            @Override
            public List<FilterWord> getFilterWords() {
                return words;
            }

            @Override
            public PersonalizationPrompt getPersonalizationPrompt() {
                return null;
            }
        });
        List<FilterWord> chosen = new ArrayList<>();
        dialog.setFilterListener(chosen::add);
        dialog.show();

        ListView list = dialog.findViewById(R.id.lv_dislike_custom);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals(Arrays.asList("A", "B1", "B2", "C"), rows);

        // Position 2 in the flattened list is B2, which is b's option at index 1, and the listener
        // must receive that very object, after which the dialog closes.
        list.performItemClick(null, 2, 2);
        assertEquals(1, chosen.size());
        assertSame(b.getOptions().get(1), chosen.get(0));
        assertFalse(dialog.isShowing());
    }

    private static void openAdScreen() {
        // TPActivity is built with an empty intent, and idling lets the asynchronous loads finish
        // and write their log lines.
        Robolectric.buildActivity(TPActivity.class, new Intent()).setup();
        idle();
    }

    private static int adLoads() {
        // ShadowLog keeps every line for the whole test, so this count only ever grows.
        return ShadowLog.getLogsForTag("广告TAG").size();
    }
}
