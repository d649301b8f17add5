/*
 * Robolectric tests of picture casting. Pictures are picked through PickerMediaActivity, paged and
 * edited in ImageTPActivity, and the final list is handed to TPActivity. pictures() writes real
 * PNG files and publishes them to the image store. model() rebuilds the MediaModel the picker
 * returns for such a file, so tests compare picked lists by equality. The tests cover the picker's
 * minimum and maximum, swapping when the maximum is one, the storage-denied path, saving a text
 * sticker, and re-picking from the editor.
 */
package com.elnodor.corn.screen.media;

import static com.elnodor.corn.screen.TestSupport.*;
import static com.elnodor.corn.screen.media.MediaCast.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.ImageTPActivity;
import com.elnodor.corn.screen.activity.PickerMediaActivity;
import com.elnodor.corn.screen.activity.TPActivity;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.entity.PickerMediaParameter;
import com.elnodor.corn.screen.view.PickerMediaContract;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCastTest {

    @Before
    public void fresh() throws ReflectiveOperationException {
        freshState();
    }

    private File[] pictures(int count) throws IOException {
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = new File(app().getCacheDir(), "p" + i + ".png");
            // The 40×30 size must match the dimensions passed to publish() and model(), or picked
            // models will not equal model(file).
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", files[i]);
        }
        publish(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 40, 30, 0, files);
        return files;
    }

    private static MediaModel model(File file) {
        // Empty strings and zeros must equal what the picker reports for these published pictures,
        // since lists are compared with equals.
        return new MediaModel(file.getAbsolutePath(), file.getName(), "", "", "", 40, 30, file.length(), 0, 0);
    }

    /** The intent MediaFragment opens the editor with. */
    private static Intent editorIntent(File... files) {
        ArrayList<MediaModel> list = new ArrayList<>();
        for (File file : files) {
            list.add(model(file));
        }
        // The editor reads its pictures from the MODEL_LIST extra.
        return new Intent(app(), ImageTPActivity.class).putParcelableArrayListExtra("MODEL_LIST", list);
    }

    @Test
    public void homeButtonPicksTwoOfThreePicturesAndCastsThem() throws Exception {
        File[] files = pictures(3);
        MainActivity home = connectedHome();
        Intent request = pressHomeButton(home, 1);
        // With a connected home screen, no device list dialog is shown before the picker is
        // requested.
        assertNull(home.deviceListDialog);
        PickerMediaParameter options = request.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        assertEquals(PickerMediaParameter.TYPE_PICTURE, options.getType());
        assertEquals(20, options.getMax());

        PickerMediaActivity picker = openPicker(request);
        // Rows 0 and 2 are ticked, so the answer holds files 0 and 2, in that order.
        tap(picker.findViewById(R.id.recycler_picker_media), 0);
        tap(picker.findViewById(R.id.recycler_picker_media), 2);
        confirm(picker);
        Intent editor = answer(home, request, picker);
        assertEquals(ImageTPActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<MediaModel> list = editor.getParcelableArrayListExtra("MODEL_LIST");
        assertEquals(Arrays.asList(model(files[0]), model(files[2])), list);

        ImageTPActivity screen = Robolectric.buildActivity(ImageTPActivity.class, editor).setup().get();
        idle();
        // On the first picture the previous button only toasts. With two pictures, the first next
        // moves to the second, and the second next toasts.
        screen.findViewById(R.id.iv_up).performClick();
        assertEquals("没有上一张了", toast());
        screen.findViewById(R.id.iv_next).performClick();
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals("没有下一张了", toast());
        // Auto-play option 2 reaches the cast screen as AUTO_PLAY 2, along with TYPE 1 and the
        // same picture list.
        tap(screen.findViewById(R.id.recycler_view_auto_play), 2);
        screen.findViewById(R.id.top_bar_right_image).performClick();
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(1, cast.getIntExtra("TYPE", 0));
        assertEquals(2, cast.getIntExtra("AUTO_PLAY", 0));
        assertEquals(list, cast.getParcelableArrayListExtra("MODEL_LIST"));
    }

    private PickerMediaActivity picker(PickerMediaParameter options) {
        return openPicker(new PickerMediaContract().createIntent(app(), options));
    }

    private ArrayList<MediaModel> picked(PickerMediaActivity picker) {
        // The result code is checked first, so an unanswered picker fails here rather than in
        // parsing.
        assertEquals(PickerMediaParameter.RESULT_OK, shadowOf(picker).getResultCode());
        return new PickerMediaContract().parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent())
                .getResultData();
    }

    @Test
    public void pickerAsksForOneThenAtLeastMinAndStopsAtMax() throws IOException {
        File[] files = pictures(3);
        PickerMediaActivity picker = picker(new PickerMediaParameter().picture().max(2).min(2));
        // Confirming with nothing picked opens a dialog. With one pick it still falls short of min
        // 2, and a third pick is refused at max 2, so the result is files 0 and 1.
        confirm(picker);
        assertNotNull(inDialog("请选择图片"));
        tap(picker.findViewById(R.id.recycler_picker_media), 0);
        confirm(picker);
        assertNotNull(inDialog("最少2张"));
        tap(picker.findViewById(R.id.recycler_picker_media), 1);
        tap(picker.findViewById(R.id.recycler_picker_media), 2);
        assertNotNull(inDialog("最多2张"));
        confirm(picker);
        assertEquals(Arrays.asList(model(files[0]), model(files[1])), picked(picker));
    }

    @Test
    public void pickerWithMaxOneSwapsThePick() throws IOException {
        File[] files = pictures(2);
        PickerMediaActivity picker = picker(new PickerMediaParameter().picture().max(1));
        tap(picker.findViewById(R.id.recycler_picker_media), 0);
        tap(picker.findViewById(R.id.recycler_picker_media), 1);
        // With max 1, the second tap replaces the first pick instead of being refused.
        confirm(picker);
        assertEquals(Arrays.asList(model(files[1])), picked(picker));
    }

    @Test
    public void pickerWithoutStorageOffersSettingsAndLoadsOnReturn() throws IOException {
        pictures(1);
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Denies the permission and also sets the manage-storage operation to ignored, so neither
        // storage route is open and the empty view appears.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_IGNORED);
        Intent request = new PickerMediaContract().createIntent(app(), new PickerMediaParameter().picture());
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        QMUIEmptyView empty = picker.findViewById(R.id.Empty_View);
        assertTrue(empty.isShowing());
        withText(empty, "去授权").performClick();
        Intent settings = shadowOf(picker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting access and returning from settings reloads the grid, even though the returned
        // result is a cancel.
        shadowOf(picker).receiveResult(settings, Activity.RESULT_CANCELED, null);
        RecyclerView grid = picker.findViewById(R.id.recycler_picker_media);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void savingATextStickerWritesAMergedPictureThatIsCast() throws IOException {
        File[] files = pictures(1);
        ImageTPActivity screen = Robolectric.buildActivity(ImageTPActivity.class, editorIntent(files[0])).setup().get();
        ImageView image = screen.findViewById(R.id.iv_image);
        // The picture must be shown before editing starts.
        waitFor(() -> image.getDrawable() != null);
        screen.findViewById(R.id.tv_edit).performClick();
        // Edit option 2 opens the text input; the entered text is confirmed as a sticker.
        tap(screen.findViewById(R.id.recycler_view_edit), 2);
        ((EditText) screen.findViewById(R.id.et_text)).setText("投屏");
        screen.findViewById(R.id.btn_text_confirm).performClick();
        screen.findViewById(R.id.top_bar_right_image).performClick();
        // With an unsaved sticker, casting starts nothing and a dialog asks first.
        assertNull(shadowOf(screen).getNextStartedActivity());
        inDialog("确定").performClick();
        idle();
        screen.findViewById(R.id.top_bar_right_image).performClick();
        ArrayList<MediaModel> cast = shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra("MODEL_LIST");
        File merged = new File(cast.get(0).getPath());
        // After saving, the cast list's first picture is a new non-empty file in the app's image
        // folder.
        assertEquals(App.getInstance().getImageDir(), merged.getParent());
        assertTrue(merged.length() > 0);
    }

    @Test
    public void addButtonRepicksStartingFromTheCurrentPictures() throws IOException {
        File[] files = pictures(2);
        ImageTPActivity screen = Robolectric.buildActivity(ImageTPActivity.class, editorIntent(files[0])).setup().get();
        screen.findViewById(R.id.tv_edit).performClick();
        // Edit option 0 starts the picker again, with the current picture already ticked. Tapping
        // row 1 therefore yields files 0 and 1.
        tap(screen.findViewById(R.id.recycler_view_edit), 0);
        Intent request = shadowOf(screen).getNextStartedActivity();
        PickerMediaActivity picker = openPicker(request);
        tap(picker.findViewById(R.id.recycler_picker_media), 1);
        confirm(picker);
        // Until the picker's answer is delivered, there is only one picture and the next button is
        // hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_next).getVisibility());
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_up).getVisibility());
        // Once two pictures are loaded, both paging buttons are visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_next).getVisibility());
        screen.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(Arrays.asList(model(files[0]), model(files[1])),
                shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra("MODEL_LIST"));
    }
}
