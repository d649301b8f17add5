/*
 * Robolectric tests of photo translation: the camera screen's language choice and shutter, its
 * result to a caller, and the translation screen. startServer() runs a local translate server and
 * stores its URL in the settings preference. photo() writes a small red JPEG, and translate()
 * opens TranslatePictureActivity with the extras the shutter passes. Native graphics mode gives
 * bitmaps real pixels, so colour checks work.
 */
package com.elnodor.corn.screen.translate;

import static com.elnodor.corn.screen.TestSupport.toast;
import static com.elnodor.corn.screen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.activity.PhotographActivity;
import com.elnodor.corn.screen.activity.TranslatePictureActivity;
import com.elnodor.corn.screen.start.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import translate.server.StandInTranslateServer;

/**
 * Native graphics let eraseColor, compress and getPixel work on real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslateTest {
    private StandInTranslateServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void shutterOpensTranslationWithThePhotoAndTheChosenLanguages() {
        Intent intent = shadowOf(Screens.pick("拍照翻译")).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("TYPE", 0));
        PhotographActivity camera = Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
        TextView source = camera.findViewById(R.id.qtv_language1);
        TextView target = camera.findViewById(R.id.qtv_language2);
        // With the source on 自动检测, switching leaves both languages as they are.
        camera.findViewById(R.id.qib_switch).performClick();
        assertEquals("自动检测", source.getText().toString());
        assertEquals("英语", target.getText().toString());

        // List positions 1 and 2 give 中文 and 日语; the next switch swaps them.
        choose(source, 1);
        choose(target, 2);
        assertEquals("中文", source.getText().toString());
        assertEquals("日语", target.getText().toString());
        camera.findViewById(R.id.qib_switch).performClick();
        assertEquals("日语", source.getText().toString());
        assertEquals("中文", target.getText().toString());

        camera.findViewById(R.id.qib_photograph).performClick();
        Intent translate = shadowOf(camera).getNextStartedActivity();
        assertEquals(TranslatePictureActivity.class.getName(), translate.getComponent().getClassName());
        assertTrue(new File(translate.getStringExtra("picturePath")).isFile());
        // Languages go to the translation screen as codes: jp for 日语, zh for 中文.
        assertEquals("jp", translate.getStringExtra("languageFrom"));
        assertEquals("zh", translate.getStringExtra("languageTo"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void photoForACallerReturnsTheSavedPath() {
        Intent intent = new Intent(App.getInstance(), PhotographActivity.class).putExtra("TYPE", 0);
        PhotographActivity camera = Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
        // With TYPE 0 the rl_photograph view is hidden, and the shutter returns a result instead
        // of opening translation.
        assertEquals(View.GONE, camera.findViewById(R.id.rl_photograph).getVisibility());
        camera.findViewById(R.id.qib_photograph).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("picturePath"));
        assertTrue(photo.isFile() && photo.getParent().equals(App.getInstance().getImageDir()));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void translatedPictureIsShownAndExported() throws Exception {
        startServer();
        TranslatePictureActivity page = translate(photo(), "auto", "en");
        ImageView photoView = page.findViewById(R.id.photo_view);
        waitFor(() -> photoView.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // Red above 200 and green below 50 leave room for JPEG colour loss at pixel (10, 10).
        assertTrue(Color.red(shown.getPixel(10, 10)) > 200 && Color.green(shown.getPixel(10, 10)) < 50);
        View export = page.findViewById(R.id.qib_export);
        assertEquals(View.VISIBLE, export.getVisibility());

        // The export needs the all-files storage permission to be granted.
        shadowOf(App.getInstance()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // Counting first makes the check exactly one new file, however many photos earlier steps
        // wrote.
        int before = new File(App.getInstance().getImageDir()).list().length;
        export.performClick();
        waitFor(() -> "图片导出成功~".equals(toast()));
        assertEquals(before + 1, new File(App.getInstance().getImageDir()).list().length);
    }

    @Test
    public void translationErrorsAreToldAndBadExtrasClose() throws Exception {
        startServer();
        // An unsupported target code closes the page after its error toast.
        TranslatePictureActivity page = translate(photo(), "auto", "xx");
        waitFor(page::isFinishing);
        assertEquals("不支持的目标语言：xx", toast());

        // With no server the request fails and the toast begins with 翻译失败：.
        server.stop();
        server = null;
        translate(photo(), "zh", "en");
        // String.valueOf turns a missing toast into "null", which doesn't match, so the wait
        // continues.
        waitFor(() -> String.valueOf(toast()).startsWith("翻译失败："));

        // An empty target is rejected at once, before any request, and the page finishes.
        TranslatePictureActivity bad = translate(photo(), "zh", "");
        assertEquals("翻译参数错误！", toast());
        assertTrue(bad.isFinishing());
    }

    private static void choose(TextView language, int position) {
        language.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_language);
        // Passes a null view and uses the position as the row id.
        list.performItemClick(null, position, position);
    }

    private void startServer() throws Exception {
        // Port 0 lets the server take any free port.
        server = new StandInTranslateServer(0);
        server.start();
        // commit() stores the URL before the translation screen reads it.
        App.getInstance().getSharedPreferences("settings", 0).edit().putString("translate_url", server.getUrl()).commit();
    }

    /** A 64x48 red JPEG photo in the app's image folder. */
    private static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // createTempFile gives each call its own name, so photos never overwrite each other.
        File file = File.createTempFile("photo", ".jpg", new File(App.getInstance().getImageDir()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Opens the translation screen with the extras PhotographActivity's shutter gives it. */
    private static TranslatePictureActivity translate(String path, String from, String to) {
        Intent intent = new Intent(App.getInstance(), TranslatePictureActivity.class)
                .putExtra("picturePath", path).putExtra("languageFrom", from).putExtra("languageTo", to);
        return Robolectric.buildActivity(TranslatePictureActivity.class, intent).setup().get();
    }
}
