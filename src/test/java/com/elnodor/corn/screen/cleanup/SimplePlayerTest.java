/*
 * Tests SimplePlayer, which is started through its static start method with a title and a path.
 * play() registers media info with ShadowMediaPlayer so that preparing the path succeeds, and it
 * captures the MediaPlayer the screen creates. It returns the controller so that a test can
 * destroy the activity and check the player's final state. One test covers playback, titles and
 * the back steps out of full screen, and the other covers the title used when none is given.
 */
package com.elnodor.corn.screen.cleanup;

import static com.elnodor.corn.screen.TestSupport.idle;
import static com.elnodor.corn.screen.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.activity.SimplePlayer;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the create listener lambda store the player the screen makes.
     */
    private final MediaPlayer[] made = new MediaPlayer[1];

    private ActivityController<SimplePlayer> play(String title, String path) {
        // Without registered info ShadowMediaPlayer cannot prepare the source, and here it gets a
        // 4000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path), null),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        // The listener keeps the most recently created player, which is the one the screen plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
        Activity home = Robolectric.setupActivity(Activity.class);
        SimplePlayer.start(home, title, path);
        ActivityController<SimplePlayer> controller =
                Robolectric.buildActivity(SimplePlayer.class, shadowOf(home).getNextStartedActivity()).setup();
        // Idling lets the posted prepare and start calls run before the test checks playback.
        idle();
        return controller;
    }

    @Test
    public void playsThePathWithItsTitleAndBackLeavesFullScreenFirst() {
        String path = new File(app.getExternalFilesDir(null), "clip.mp4").getAbsolutePath();
        ActivityController<SimplePlayer> controller = play("海边", path);
        SimplePlayer screen = controller.get();
        assertTrue(made[0].isPlaying());
        // The player's data source must be built from exactly the path passed to start.
        assertEquals(DataSource.toDataSource(app, Uri.parse(path), null), shadowOf(made[0]).getDataSource());
        NiceVideoPlayer video = screen.findViewById(R.id.video_player);
        // The title shows both inside the video player and in the top bar.
        assertNotNull(withText(video, "海边"));
        assertEquals("海边", ((QMUITopBarLayout) screen.findViewById(R.id.topbar)).getTitleView().getText().toString());

        withText(video, "全屏").performClick();
        assertTrue(video.isFullScreen());
        // The first back only leaves full screen, and the second finishes the screen.
        screen.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Destroying the activity must take the player to END, which means it was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made[0]).getState());
    }

    @Test
    public void aMissingTitleShowsDetails() {
        // With a null title, both the top bar and the player fall back to the same details label,
        // and a URL path is accepted like a file path.
        SimplePlayer screen = play(null, "https://example.invalid/v.mp4").get();
        QMUITopBarLayout bar = screen.findViewById(R.id.topbar);
        assertEquals("详情", bar.getTitleView().getText().toString());
        assertNotNull(withText(screen.findViewById(R.id.video_player), "详情"));
    }
}
