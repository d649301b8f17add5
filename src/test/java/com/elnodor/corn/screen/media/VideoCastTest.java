/*
 * Robolectric tests of the video casting flow that use real clips made by ffmpeg and measure the
 * output with ffprobe, so both tools must be on the path. video() writes a 4 s clip, registers its
 * duration with the metadata and player shadows and publishes it to the media store. open() starts
 * VideoTPActivity and fires its prepared callback by hand, and drag/touch turn times into touch
 * positions on the crop bar. cast() presses the cast button and returns the model the cast screen
 * receives. The tests cover picking through the home screen, muting, cropping, the watermark and a
 * source that can't be read.
 */
package com.elnodor.corn.screen.media;

import static com.elnodor.corn.screen.TestSupport.*;
import static com.elnodor.corn.screen.media.MediaCast.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.PickerMediaActivity;
import com.elnodor.corn.screen.activity.TPActivity;
import com.elnodor.corn.screen.activity.VideoTPActivity;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.entity.PickerMediaParameter;
import com.elnodor.corn.screen.view.VideoCropSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoCastTest {

    @Before
    public void fresh() throws ReflectiveOperationException {
        freshState();
    }

    /**
     * Clip length in ms, used for the shadow metadata, the player info and the time-to-pixel
     * mapping in touch; it must match duration=4 in the ffmpeg command.
     */
    private static final int LENGTH_MS = 4000;

    /**
     * Merges stderr into stdout, so a nonzero exit fails with the tool's own output as the
     * assertion message; returns the output trimmed.
     */
    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process can't block on a full pipe while the
        // test waits for it.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out.trim();
    }

    /** A 4 s 320x240 clip in the media store, known to the device's players. */
    private MediaModel video() throws Exception {
        File file = new File(app().getCacheDir(), "clip.mp4");
        // Generates a 4 s, 320x240, 10 fps test pattern; -y overwrites the clip left by an earlier
        // call.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=10",
                "-pix_fmt", "yuv420p", file.getAbsolutePath());
        // The shadows can't read the file, so the duration is registered for its path: the
        // retriever reports 4000 ms, and the player prepares with a 4000 ms duration and no
        // preparation delay.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + LENGTH_MS);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
        publish(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 320, 240, LENGTH_MS, file);
        // The fields mirror the generated clip: its path and name, a 00:04 label, 320x240, its
        // byte size and 4000 ms.
        return new MediaModel(file.getAbsolutePath(), file.getName(), "00:04", "", "", 320, 240, file.length(), LENGTH_MS, 2);
    }

    /** Opens the screen as MediaFragment does and lets its video view get ready, as the device's player would. */
    private VideoTPActivity open(Intent intent) throws IOException {
        VideoTPActivity screen = Robolectric.buildActivity(VideoTPActivity.class, intent).setup().get();
        VideoView view = screen.findViewById(R.id.videoView);
        // The VideoView shadow prepares nothing itself, so the duration is set and onPrepared is
        // called with a player built on the same path; prepare succeeds because that path was
        // registered in video().
        shadowOf(view).setDuration(LENGTH_MS);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadowOf(view).getVideoPath());
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        idle();
        return screen;
    }

    private VideoTPActivity open(MediaModel model) throws IOException {
        // The screen receives a one-item list under MODEL_LIST.
        ArrayList<MediaModel> list = new ArrayList<>(Arrays.asList(model));
        return open(new Intent(app(), VideoTPActivity.class).putParcelableArrayListExtra("MODEL_LIST", list));
    }

    /** Drags the nearer crop handle from its place to the given time. */
    private static void drag(VideoCropSeekBar bar, long fromMs, long toMs) {
        touch(bar, MotionEvent.ACTION_DOWN, fromMs);
        touch(bar, MotionEvent.ACTION_MOVE, toMs);
        touch(bar, MotionEvent.ACTION_UP, toMs);
    }

    private static void touch(VideoCropSeekBar bar, int action, long ms) {
        // The handle is 12 dp converted to pixels, and times map linearly between the two
        // half-handle ends. At density 1 on a 1012 px bar, 1000 ms gives 6 + 1000·1000/4000 + 0.5
        // = 256.5.
        float handle = 12 * bar.getResources().getDisplayMetrics().density;
        float x = handle / 2 + (bar.getWidth() - handle) * ms / LENGTH_MS + 0.5f;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and y is the bar's vertical middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }

    /** Taps 投屏 and waits for the cast screen it ends in. */
    private static MediaModel cast(VideoTPActivity screen) {
        screen.findViewById(R.id.top_bar_right_image).performClick();
        Intent[] started = new Intent[1];
        // Polls because the export may run before the cast screen starts, and keeps the intent
        // since getNextStartedActivity removes it.
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(TPActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(2, started[0].getIntExtra("TYPE", 0));
        return started[0].getParcelableExtra("MODEL");
    }

    private static double seconds(String path) throws Exception {
        // Prints the container duration as a bare number of seconds, which is parsed as a double.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path));
    }

    @Test
    public void homeButtonPicksAVideoAndCastsItUntouchedAndMuted() throws Exception {
        MediaModel clip = video();
        MainActivity home = connectedHome();
        // Position 0 of the home button list must request a single video from the picker.
        Intent request = pressHomeButton(home, 0);
        PickerMediaParameter options = request.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        assertEquals(PickerMediaParameter.TYPE_VIDEO, options.getType());
        assertEquals(1, options.getMax());
        PickerMediaActivity picker = openPicker(request);
        // Taps the first grid row, the only clip published.
        tap(picker.findViewById(R.id.recycler_picker_media), 0);
        confirm(picker);
        Intent editor = answer(home, request, picker);
        assertEquals(VideoTPActivity.class.getName(), editor.getComponent().getClassName());

        VideoTPActivity screen = open(editor);
        screen.findViewById(R.id.ivMute).performClick();
        assertEquals("已静音", toast());
        // With no edit the cast screen starts at once, without waiting, and it receives the source
        // path itself rather than an exported copy.
        screen.findViewById(R.id.top_bar_right_image).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("TYPE", 0));
        assertTrue(started.getBooleanExtra("IS_MUTE", false));
        assertEquals(clip.getPath(), ((MediaModel) started.getParcelableExtra("MODEL")).getPath());
    }

    @Test
    public void cropFromOneToThreeSecondsExportsTwoSeconds() throws Exception {
        MediaModel clip = video();
        VideoTPActivity screen = open(clip);
        VideoCropSeekBar bar = screen.findViewById(R.id.videoCropSeekBar);
        // The start handle goes from 0 to 1 s and the end handle from 4 s to 3 s, leaving 2 s; the
        // check allows 0.25 s because the test clip has 10 frames per second.
        drag(bar, 0, 1000);
        drag(bar, LENGTH_MS, 3000);
        MediaModel out = cast(screen);
        assertEquals(App.getInstance().getVideoDir(), new File(out.getPath()).getParent());
        assertEquals(2.0, seconds(out.getPath()), 0.25);
        // Back from the cast screen, a second save clips the source again.
        assertEquals(2.0, seconds(cast(screen).getPath()), 0.25);
    }

    @Test
    public void watermarkIsLaidOverTheWholeVideo() throws Exception {
        MediaModel clip = video();
        VideoTPActivity screen = open(clip);
        // Opens the watermark panel and picks the first entry, so the cast must render it over all
        // 4 s.
        screen.findViewById(R.id.ivWatermark).performClick();
        tap(screen.findViewById(R.id.recyclerWatermark), 0);
        MediaModel out = cast(screen);
        assertEquals(App.getInstance().getVideoDir(), new File(out.getPath()).getParent());
        assertEquals(4.0, seconds(out.getPath()), 0.25);
        // The watermark is written as exactly one image in the image folder, sized to the 320x240
        // video.
        File[] stickers = new File(App.getInstance().getImageDir()).listFiles();
        assertEquals(1, stickers.length);
        assertEquals("320,240", run("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0",
                stickers[0].getAbsolutePath()));
    }

    @Test
    public void unreadableInputToastsAndLeavesNoOutput() throws Exception {
        MediaModel clip = video();
        VideoTPActivity screen = open(clip);
        // Overwrites the source after the screen opened, so the screen still holds a 4 s clip but
        // the export reads bytes that aren't video.
        try (FileOutputStream out = new FileOutputStream(clip.getPath())) {
            out.write("not a video".getBytes(StandardCharsets.UTF_8));
        }
        // Dragging the end handle gives the cast an edit to run; unedited clips are passed on as
        // they are, as the first test shows.
        drag(screen.findViewById(R.id.videoCropSeekBar), LENGTH_MS, 3000);
        screen.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(() -> "视频编辑失败".equals(toast()));
        // A failed edit must leave the video folder empty and start no cast screen.
        assertEquals(0, new File(App.getInstance().getVideoDir()).listFiles().length);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
