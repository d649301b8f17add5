/*
 * Tests the cleanup screen against a shadow media store holding three videos and a photo. Each
 * test opens the screen with the intent that the screen's static start method sends, waits for the
 * asynchronous list, selects rows and confirms clearing through the dialogs. It then checks which
 * files remain on disk. Type 2 lists short videos, the long-video entry picked from Screens lists
 * the long one, and type 1 lists photos.
 */
package com.elnodor.corn.screen.cleanup;

import static com.elnodor.corn.screen.TestSupport.mediaFile;
import static com.elnodor.corn.screen.TestSupport.idle;
import static com.elnodor.corn.screen.TestSupport.installMediaStore;
import static com.elnodor.corn.screen.TestSupport.waitFor;
import static com.elnodor.corn.screen.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.activity.PhotoOrVedioClearActivity;
import com.elnodor.corn.screen.activity.SimplePlayer;
import com.elnodor.corn.screen.start.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoOrVedioClearActivityTest {
    /**
     * Built from ints, 1048576 fits easily, and 30 * MB is evaluated as a long.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as files so the tests can check after clearing which ones still exist on disk.
     */
    private File small, other, large, photo;
    private PhotoOrVedioClearActivity screen;
    private RecyclerView list;

    @Before
    public void addMedia() throws Exception {
        installMediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // small (5 MB, 9000 ms) and other (one byte under 20 MB, 9000 ms) must both appear in the
        // short list, while large (30 MB, 600000 ms) must appear only in the long one.
        small = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "small.mp4", 5 * MB, 9000, 100);
        large = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "large.mp4", 30 * MB, 600_000, 200);
        other = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "other.mp4", 20 * MB - 1, 9000, 300);
        photo = mediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.jpg", 2 * MB, 0, 100);
    }

    private void open(int type, int rows) {
        // A plain activity stands in as the caller, so the intent built by start() can be captured
        // and replayed.
        Activity home = Robolectric.setupActivity(Activity.class);
        PhotoOrVedioClearActivity.start(home, type);
        open(home, rows);
    }

    /** Opens the screen home started. */
    private void open(Activity home, int rows) {
        // Using the captured intent means the screen receives exactly the extras start() put in.
        Intent intent = shadowOf(home).getNextStartedActivity();
        screen = Robolectric.buildActivity(PhotoOrVedioClearActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.list);
        // The adapter may not be set yet when setup returns, so the wait checks for it before
        // counting rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    private View row(int i) {
        // Measuring and laying out at a fixed size makes the RecyclerView bind the rows the
        // helpers read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String name(int i) {
        return ((TextView) row(i).findViewById(R.id.tv_item1)).getText().toString();
    }

    // Tip dialogs close themselves after a second, so every dialog shown so far counts, newest first.
    private View shown(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching from the end finds the newest dialog holding the text, even after older tips
        // have closed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = withText(dialogs.get(i).getWindow().getDecorView(), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks clear, idles so the confirm dialog shows, confirms, and then waits for the done tip,
     * because deletion finishes asynchronously.
     */
    private void clearAndConfirm() {
        screen.findViewById(R.id.btn_clear).performClick();
        idle();
        assertNotNull(shown("确定清理选中文件吗？"));
        shown("确定").performClick();
        waitFor(() -> shown("清理完成") != null);
    }

    @Test
    public void shortVideosClearOnlyTheSelectedOne() {
        open(2, 2);
        assertEquals("other.mp4", name(0));
        assertEquals("small.mp4", name(1));
        // Clear with nothing selected only shows a tip, and the later checks show that no file was
        // touched.
        screen.findViewById(R.id.btn_clear).performClick();
        assertNotNull(shown("未选择文件！"));

        // Tapping a row toggles its checkbox, which marks it for clearing.
        row(1).performClick();
        assertTrue(((CheckBox) row(1).findViewById(R.id.cb_item)).isChecked());
        clearAndConfirm();
        // Only the checked file is removed, and the list drops to one row.
        assertFalse(small.exists());
        assertTrue(other.exists() && large.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // A video thumbnail opens SimplePlayer with the file's name as the title and its absolute
        // path as rawId.
        row(0).findViewById(R.id.img).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("other.mp4", play.getStringExtra("title"));
        assertEquals(other.getAbsolutePath(), play.getStringExtra("rawId"));
    }

    @Test
    public void longVideosSelectAllThenClearLeavesTheEmptyView() {
        // The long-video type is looked up by its label, so the test does not depend on its
        // number.
        open(Screens.pick("长视频清理"), 1);
        assertEquals("large.mp4", name(0));
        // Select-all checks every row, here the only one.
        screen.findViewById(R.id.qib_all_check).performClick();
        assertTrue(((CheckBox) row(0).findViewById(R.id.cb_item)).isChecked());
        clearAndConfirm();
        assertFalse(large.exists());
        assertTrue(small.exists() && other.exists());
        // Once the list is empty, the empty-view text shows and clear is disabled.
        assertNotNull(withText(screen.getWindow().getDecorView(), "暂无可清理的文件"));
        assertFalse(screen.findViewById(R.id.btn_clear).isEnabled());
    }

    @Test
    public void tappingAPhotoOpensItFullScreen() {
        open(1, 1);
        assertEquals("photo.jpg", name(0));
        // For photos the thumbnail opens a full-screen dialog, where the ImageView sits two levels
        // under the content view.
        row(0).findViewById(R.id.img).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        View image = ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        image = ((ViewGroup) image).getChildAt(0);
        assertTrue(image instanceof ImageView);
        // Tapping the image closes the preview, and the photo file is left in place.
        image.performClick();
        assertFalse(preview.isShowing());
        assertTrue(photo.exists());
    }
}
