/*
 * Static helpers with no shared state: each call works on the bitmaps or views passed in and
 * returns a new or existing Bitmap. Only saveBitmap touches storage. It writes into App's image
 * folder and names the file with FileUtils' timestamp.
 */
package com.elnodor.corn.screen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.elnodor.corn.screen.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Bitmap helpers for the picture screens: decode a base64 picture, save a bitmap into the app's
 * picture folder, draw a view or an ImageView's picture into a bitmap, lay one bitmap over
 * another, and load a picture file for the splicing pages.
 */
public class BitmapUtils {

    /**
     * Decodes a base64 encoded picture (PNG, JPEG, ...); null when the bytes are not a picture.
     */
    public static Bitmap decodeImage(String base64) {
        // Base64.DEFAULT accepts line breaks in the input; bad Base64 makes decode throw
        // IllegalArgumentException instead of returning null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap as a JPEG named after the current time into App's image directory, tells
     * the media scanner about it and returns its absolute path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(App.getInstance().getImageDir(), "IMG_" + FileUtils.getTimestampFileName() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so any transparency in the bitmap is lost; quality 100
            // keeps the most detail and gives the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so the caller gets an exception instead of a
            // path to an incomplete file.
            throw new UncheckedIOException(e);
        }
        // Scanning lets gallery apps see the new file; the scan is asynchronous, and the path is
        // returned before it finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        // Before layout the width or height is 0, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The picture the ImageView shows, at the picture's own size (not the view's).
     */
    public static Bitmap bitmapOf(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy, so changing or recycling it also
            // affects what the ImageView shows.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their intrinsic size; a drawable with no intrinsic size
        // reports -1, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A new bitmap of the base's size: the base with the overlay stretched over all of it.
     */
    public static Bitmap mergeBitmaps(Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // A null source rect takes the whole overlay, and the destination rect scales it, so a
        // 100x100 overlay on a 400x300 base is stretched to 400x300.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        return result;
    }

    /**
     * The decoded picture at full size; null when the file is missing or not a picture.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
