package com.elnodor.corn.screen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a picture file into a bitmap for the splicing pages.
 */
public class BitmapUtils2 {

    /**
     * The decoded picture at full size; null when the file is missing or not a picture.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
