/*
 * Tests the audio list screen against a shadow media store holding two clips. The rows are checked
 * for order and mm:ss durations, then a recording made on the screen is checked to appear on top
 * and to be cast with type 3 and its model. The rename dialog is checked to keep the extension and
 * to reject a blank name, and delete is checked to drop the row. Setup grants the permissions and
 * installs the store before adding files, then waits for the list, because the rows load
 * asynchronously.
 */
package com.elnodor.corn.screen.audio;

import static com.elnodor.corn.screen.TestSupport.mediaFile;
import static com.elnodor.corn.screen.TestSupport.app;
import static com.elnodor.corn.screen.TestSupport.idle;
import static com.elnodor.corn.screen.TestSupport.installMediaStore;
import static com.elnodor.corn.screen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.activity.AudioTPActivity;
import com.elnodor.corn.screen.activity.MediaAdapter;
import com.elnodor.corn.screen.activity.TPActivity;
import com.elnodor.corn.screen.entity.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioTPActivityTest {
    private AudioTPActivity screen;
    private RecyclerView list;

    @Before
    public void openWithTwoClips() throws Exception {
        // The store has to be installed before mediaFile registers any file in it.
        installMediaStore();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        mediaFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "talk.2024.m4a", 1000, 4_503_000, 100);
        mediaFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", 2000, 75_000, 200);
        screen = Robolectric.buildActivity(AudioTPActivity.class).setup().get();
        list = screen.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the row helpers are usable only once both clips are
        // there.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    private View row(int i) {
        // An exact 1080x1920 measure and layout make the RecyclerView bind view holders, and
        // without it findViewHolderForAdapterPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecordsAClipOnTopAndCastsIt() {
        assertEquals("song.mp3", text(0, R.id.tv_name));
        // The fourth mediaFile argument is a duration in milliseconds: 75_000 ms is 75 s, shown as
        // 01:15, and 4_503_000 ms is 4503 s, shown as 75:03, with minutes not folded into hours.
        assertEquals("01:15", text(0, R.id.tv_time));
        assertEquals("75:03", text(1, R.id.tv_time));

        // The record icon opens a panel holding btn_record, whose label changes while recording.
        screen.findViewById(R.id.iv_record).performClick();
        Button record = screen.findViewById(R.id.btn_record);
        record.performClick();
        assertEquals("停止录音", record.getText().toString());
        // Advancing main-looper time by 3.2 s gives the clip a length that shows as 00:03, with
        // the part-second dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        record.performClick();
        idle();
        // Stopping closes the panel, and the new clip becomes the first of three rows.
        assertNull(screen.findViewById(R.id.btn_record));
        assertEquals(3, list.getAdapter().getItemCount());
        String clip = text(0, R.id.tv_name);
        assertTrue(clip, clip.startsWith("录音_") && clip.endsWith(".m4a"));
        assertEquals("00:03", text(0, R.id.tv_time));

        // Casting a row starts TPActivity with TYPE 3 and a model whose path lies in the app's
        // audio directory.
        row(0).findViewById(R.id.iv_tp).performClick();
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(3, cast.getIntExtra("TYPE", 0));
        MediaModel model = cast.getParcelableExtra("MODEL");
        assertEquals(new File(App.getInstance().getAudioDir(), clip).getAbsolutePath(), model.getPath());
    }

    @Test
    public void renameKeepsTheExtensionAndDeleteDropsTheRow() {
        row(0).findViewById(R.id.iv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText field = rename.findViewById(R.id.et_name);
        // The dialog is prefilled with the name minus its extension.
        assertEquals("song", field.getText().toString());
        // A name of only a space is refused with a toast, and the dialog stays open.
        field.setText(" ");
        rename.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        field.setText("clip");
        rename.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertFalse(rename.isShowing());
        // The extension is appended again: clip plus .mp3.
        assertEquals("clip.mp3", text(0, R.id.tv_name));

        // Delete has no confirm step, and after idling only the other clip remains.
        row(0).findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("talk.2024.m4a", text(0, R.id.tv_name));
        // The extension starts at the last dot, and a name with no dot has none.
        assertEquals("memo.m4a", rename(0, "talk.2024", "memo"));
        ((MediaAdapter) list.getAdapter()).getItem(0).setName("notes");
        assertEquals("notes2", rename(0, "notes", "notes2"));
    }

    /**
     * Opens the dialog for row i, checks its prefilled text, confirms the new text, and returns
     * the row's name once the rename has run.
     */
    private String rename(int i, String shown, String to) {
        row(i).findViewById(R.id.iv_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText field = rename.findViewById(R.id.et_name);
        assertEquals(shown, field.getText().toString());
        field.setText(to);
        rename.findViewById(R.id.btn_confirm).performClick();
        idle();
        return text(i, R.id.tv_name);
    }
}
