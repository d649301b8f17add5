/*
 * Robolectric tests drive the web-address input, the web screenshot cast and the picture splicing
 * screens with clicks, touches and activity results, then check the intent each one starts. Each
 * test opens its screen through Screens.pick or a built intent. It runs the main looper with
 * layOut so views are measured after each change, and waits with waitFor for work that completes
 * later. The picture helper writes real PNG files into the app's image folder for the splicing
 * screens to load. Every cast must end in a TPActivity intent, which assertCastsSavedPicture
 * checks by decoding its first saved picture. Tests also share App.getInstance() state, such as
 * the connected flag set by connect or a device click.
 */
package com.elnodor.corn.screen.web;

import static com.elnodor.corn.screen.TestSupport.connect;
import static com.elnodor.corn.screen.TestSupport.toast;
import static com.elnodor.corn.screen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.SplicingActivity;
import com.elnodor.corn.screen.activity.TPActivity;
import com.elnodor.corn.screen.activity.WebInputActivity;
import com.elnodor.corn.screen.activity.WebScreenshotActivity;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.entity.PickerMediaParameter;
import com.elnodor.corn.screen.fragment.FrameCutFragment;
import com.elnodor.corn.screen.fragment.SplicingFrameFragment;
import com.elnodor.corn.screen.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Native graphics gives bitmaps real drawing and PNG encoding, which the size and pixel checks on
 * saved and cropped pictures depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebAndSplicingCastTest {

    @Test
    public void webInputRejectsEmptyEditsAddressAndOpensScreenshot() {
        Intent intent = shadowOf(Screens.pick("网页投屏")).getNextStartedActivity();
        assertEquals(WebInputActivity.class.getName(), intent.getComponent().getClassName());
        WebInputActivity input = Robolectric.buildActivity(WebInputActivity.class, intent).setup().get();
        // With the address field still empty, Go only shows a toast and starts nothing, as the
        // next two checks prove.
        input.findViewById(R.id.tv_go).performClick();
        assertEquals("请输入网址", toast());
        assertNull(shadowOf(input).getNextStartedActivity());

        EditText address = input.findViewById(R.id.et_web);
        address.setText("example");
        input.findViewById(R.id.qib_https).performClick();
        input.findViewById(R.id.qib_com).performClick();
        assertEquals("https://example.com", address.getText().toString());
        input.findViewById(R.id.tv_go).performClick();
        Intent screenshot = shadowOf(input).getNextStartedActivity();
        assertEquals(WebScreenshotActivity.class.getName(), screenshot.getComponent().getClassName());
        WebScreenshotActivity page = Robolectric.buildActivity(WebScreenshotActivity.class, screenshot).setup().get();
        // The screenshot page loads the url extra it was started with into its WebView, as the
        // shadow's last loaded url shows.
        assertEquals("https://example.com", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void screenshotCastAsksForReceiverThenCastsThePageCapture() {
        // The page is built straight from an intent; the test only needs a capture with some size,
        // not real page content.
        Intent intent = new Intent(App.getInstance(), WebScreenshotActivity.class).putExtra("url", "http://127.0.0.1:9/");
        WebScreenshotActivity page = Robolectric.buildActivity(WebScreenshotActivity.class, intent).setup().get();
        View cast = page.findViewById(R.id.top_bar_right_image);
        // With no receiver connected, a cast click opens the device list dialog instead of
        // starting TPActivity.
        cast.performClick();
        assertEquals("请先连接设备", toast());
        assertTrue(page.deviceListDialog.isShow());
        assertNull(shadowOf(page).getNextStartedActivity());

        RecyclerView devices = page.deviceListDialog.findViewById(R.id.rv_device);
        // The dialog's rows exist only after a layout pass, so getChildAt(0) would be null before
        // this.
        layOut();
        // Choosing the first listed device marks the app as connected, so the next cast click goes
        // straight to TPActivity.
        devices.getChildAt(0).performClick();
        assertTrue(App.getInstance().connected);
        cast.performClick();
        // The capture is saved before TPActivity is started, and not within the click, so the test
        // waits for the start.
        Intent tp = waitForStart(page);
        assertCastsSavedPicture(tp, 1);
    }

    @Test
    public void splicingLaysOutPicturesFramesThemAndCastsTheSplice() throws Exception {
        // Choosing the splicing entry opens the media picker with a limit of nine pictures.
        MainActivity main = Screens.pick("拼图投屏");
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(9, ((PickerMediaParameter) picker.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA)).getMax());
        ArrayList<MediaModel> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The three pictures are 200x150, 300x150 and 400x150, so each one is scaled
            // differently in the strip.
            pictures.add(picture(i, 200 + 100 * i, 150));
        }
        // Returning the picker result makes the main screen start SplicingActivity with those
        // models.
        shadowOf(main).receiveResult(picker, PickerMediaParameter.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, pictures));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplicingActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities();
        SplicingActivity splicing = Robolectric.buildActivity(SplicingActivity.class, intent).setup().get();
        // Connecting before the cast makes the top-bar click skip the device dialog seen in the
        // screenshot test.
        connect();
        View vertical = pageView(splicing, SplicingFrameFragment.class);
        View horizontal = pageView(splicing, FrameCutFragment.class);
        LinearLayout strip = vertical.findViewById(R.id.ll_splicing);
        // Pictures load into both pages later than setup, so both strips must hold all three
        // before frames are applied.
        waitFor(() -> strip.getChildCount() == 3 && ((LinearLayout) horizontal.findViewById(R.id.ll_splicing)).getChildCount() == 3);

        // Opening the frame panel and choosing the second frame style gives the strip 5 dp of
        // padding and a black background.
        vertical.findViewById(R.id.ib_frame).performClick();
        vertical.findViewById(R.id.rb_frame2).performClick();
        // 5 dp in pixels at the test density: density 1.0 gives 5, density 1.5 gives
        // Math.round(7.5) = 8.
        int padding = Math.round(5 * splicing.getResources().getDisplayMetrics().density);
        assertEquals(padding, strip.getPaddingLeft());
        assertEquals(Color.BLACK, ((ColorDrawable) strip.getBackground()).getColor());
        // The colour list's rows exist only after layout; its third swatch then repaints the frame
        // as #44D7B6.
        layOut();
        ((RecyclerView) vertical.findViewById(R.id.recycler_frame_color)).getChildAt(2).performClick();
        assertEquals(Color.parseColor("#44D7B6"), ((ColorDrawable) strip.getBackground()).getColor());

        // The strip needs its final size before the cast, because the saved picture must match its
        // width and height.
        layOut();
        splicing.findViewById(R.id.top_bar_right_image).performClick();
        Intent tp = waitForStart(splicing);
        Bitmap saved = assertCastsSavedPicture(tp, 3);
        assertEquals(strip.getWidth(), saved.getWidth());
        assertEquals(strip.getHeight(), saved.getHeight());
        // Pixel (1, 1) lies in the padded border, so it shows the frame colour rather than a
        // picture.
        int frame = saved.getPixel(1, 1);
        // The three channel differences are summed and must stay below 12 rather than match
        // exactly; for example 0x45D5B6 gives 1 + 2 + 0 = 3 and passes. The message shows the
        // pixel in hex.
        assertTrue(Integer.toHexString(frame), Math.abs(Color.red(frame) - 0x44) + Math.abs(Color.green(frame) - 0xD7) + Math.abs(Color.blue(frame) - 0xB6) < 12);
    }

    @Test
    public void splicingCropHandlesCutEveryPictureAndNoPicturesCloses() throws Exception {
        ArrayList<MediaModel> pictures = new ArrayList<>();
        // The first picture is wide and the second tall, so a crop is checked on both shapes.
        pictures.add(picture(0, 400, 100));
        pictures.add(picture(1, 200, 300));
        // The models come in through the MODEL_LIST extra, bypassing the picker.
        ActivityController<SplicingActivity> controller = Robolectric.buildActivity(SplicingActivity.class,
                new Intent(App.getInstance(), SplicingActivity.class).putExtra("MODEL_LIST", pictures)).setup();
        SplicingActivity splicing = controller.get();
        View vertical = pageView(splicing, SplicingFrameFragment.class);
        LinearLayout strip = vertical.findViewById(R.id.ll_splicing);
        waitFor(() -> strip.getChildCount() == 2);
        layOut();
        // The crop button shows the handles; after layOut they have their positions for the drag.
        vertical.findViewById(R.id.ib_frame_cut).performClick();
        layOut();
        View left = vertical.findViewById(R.id.iv_frame_cut_left);
        // The distance between the two handles is the full crop range; dragging one by a quarter
        // of it cuts a quarter.
        float range = vertical.findViewById(R.id.iv_frame_cut_right).getX() - left.getX();
        int[] widths = new int[2];
        for (int i = 0; i < 2; i++) {
            widths[i] = ((BitmapDrawable) ((ImageView) strip.getChildAt(i)).getDrawable()).getBitmap().getWidth();
        }
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The move is relative to the down point at 0, so the left handle travels range / 4 to the
        // right.
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, range / 4, 0, 0));
        vertical.findViewById(R.id.ib_frame_cut_confirm).performClick();
        layOut();
        for (int i = 0; i < 2; i++) {
            int cropped = ((BitmapDrawable) ((ImageView) strip.getChildAt(i)).getDrawable()).getBitmap().getWidth();
            // The cut is truncated: a shown width of 301 loses (int) 75.25 = 75 and keeps 226.
            assertEquals(widths[i] - (int) (widths[i] * 0.25f), cropped);
            // The image view is laid out again at the cropped bitmap's width, not the old one.
            assertEquals(cropped, strip.getChildAt(i).getWidth());
        }

        View horizontal = pageView(splicing, FrameCutFragment.class);
        LinearLayout row = horizontal.findViewById(R.id.ll_splicing);
        waitFor(() -> row.getChildCount() == 2);
        layOut();
        // The first picture's height before the crop, which the cropped heights must fall below.
        int height = row.getChildAt(0).getHeight();
        horizontal.findViewById(R.id.btn_frame_cut).performClick();
        layOut();
        View top = horizontal.findViewById(R.id.iv_frame_cut_top);
        // The vertical handles work the same way; the top one is dragged down by a quarter of
        // their span.
        float span = horizontal.findViewById(R.id.iv_frame_cut_bottom).getY() - top.getY();
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, span / 4, 0));
        horizontal.findViewById(R.id.btn_frame_cut_done).performClick();
        layOut();
        for (int i = 0; i < 2; i++) {
            int cropped = ((BitmapDrawable) ((ImageView) row.getChildAt(i)).getDrawable()).getBitmap().getHeight();
            // Only a smaller height is checked here, not an exact amount.
            assertTrue(cropped < height);
            assertEquals(cropped, row.getChildAt(i).getHeight());
        }
        // The system recreates both pages, as on rotation.
        controller.recreate();
        // After recreation the second page must have a view again; pageView throws an
        // AssertionError if it has none.
        pageView(controller.get(), FrameCutFragment.class);

        // Without a MODEL_LIST extra the screen shows a toast and finishes at once.
        SplicingActivity empty = Robolectric.buildActivity(SplicingActivity.class).setup().get();
        assertEquals("请选择图片", toast());
        assertTrue(empty.isFinishing());
    }

    /** A picture file of the given size in the app's image folder. */
    static MediaModel picture(int index, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Each index gets a different red value (0, 40, 80…) over the same green and blue, so the
        // pictures differ.
        bitmap.eraseColor(Color.rgb(40 * index, 100, 200));
        // The file name depends only on the index, so a later call with the same index overwrites
        // the earlier file.
        File file = new File(App.getInstance().getImageDir(), "pick" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaModel model = new MediaModel();
        model.setPath(file.getAbsolutePath());
        model.setName(file.getName());
        return model;
    }

    /**
     * Returns the view of the first attached fragment of the given type; requireView throws if
     * that fragment has no view yet.
     */
    private static View pageView(SplicingActivity splicing, Class<? extends Fragment> type) {
        for (Fragment fragment : splicing.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Lets a frame pass, so changed views are laid out again. */
    private static void layOut() {
        // Moving the main looper's clock 100 ms ahead also runs tasks posted with delays up to
        // that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent waitForStart(android.app.Activity activity) {
        // peek leaves the intent queued, so the next line takes that same intent off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** TPActivity TYPE 1 with the first model pointing at a saved picture file; returns it. */
    private static Bitmap assertCastsSavedPicture(Intent tp, int models) {
        assertEquals(TPActivity.class.getName(), tp.getComponent().getClassName());
        // The default of 0 makes a missing TYPE extra fail the check.
        assertEquals(1, tp.getIntExtra("TYPE", 0));
        ArrayList<MediaModel> list = (ArrayList<MediaModel>) tp.getSerializableExtra("MODEL_LIST");
        assertEquals(models, list.size());
        File file = new File(list.get(0).getPath());
        // The saved picture must be a real file directly in the app's image folder.
        assertTrue(file.getPath(), file.isFile() && file.getParent().equals(App.getInstance().getImageDir()));
        assertEquals(file.getName(), list.get(0).getName());
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
        return bitmap;
    }
}
