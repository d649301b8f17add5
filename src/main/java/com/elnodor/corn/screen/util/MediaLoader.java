/*
 * Each loadX call picks a media-store table and a flag; load then queries it off the main thread
 * and posts the result through a main-looper Handler. query asks only for the columns that kind
 * has: pictures get width and height, audio gets duration, and video gets both. Each row becomes a
 * MediaModel holding display texts and raw numbers. Every call runs its own thread and a fresh
 * query.
 */
package com.elnodor.corn.screen.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.elnodor.corn.screen.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads local pictures, videos and audio from the media store on a background thread and hands
 * the list, newest first, to the callback on the main thread.
 */
public class MediaLoader {

    public interface MediaListCallback {
        void onMediaLoaded(ArrayList<MediaModel> list);
    }

    private static final int FLAG_IMAGE = 0;
    private static final int FLAG_AUDIO = 1;
    private static final int FLAG_VIDEO = 2;

    public static void loadImages(Context context, MediaListCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FLAG_IMAGE, callback);
    }

    public static void loadVideos(Context context, MediaListCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FLAG_VIDEO, callback);
    }

    public static void loadAudios(Context context, MediaListCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, FLAG_AUDIO, callback);
    }

    private static void load(Context context, Uri uri, int flag, MediaListCallback callback) {
        // The resolver comes from the application context, so it stays usable if the calling
        // activity finishes during the query.
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = query(resolver, uri, flag);
            // A null cursor or no rows still delivers an empty list to the callback.
            main.post(() -> callback.onMediaLoaded(list));
        }).start();
    }

    private static ArrayList<MediaModel> query(ContentResolver resolver, Uri uri, int flag) {
        ArrayList<MediaModel> list = new ArrayList<>();
        // Audio rows have no width or height and images have no duration, so those columns are
        // left out of the projection and their indexes stay -1.
        boolean hasDimensions = flag != FLAG_AUDIO;
        boolean hasDuration = flag != FLAG_IMAGE;
        ArrayList<String> columns = new ArrayList<>();
        columns.add(MediaStore.MediaColumns.DATA);
        columns.add(MediaStore.MediaColumns.DISPLAY_NAME);
        columns.add(MediaStore.MediaColumns.SIZE);
        columns.add(MediaStore.MediaColumns.MIME_TYPE);
        if (hasDimensions) {
            columns.add(MediaStore.MediaColumns.WIDTH);
            columns.add(MediaStore.MediaColumns.HEIGHT);
        }
        if (hasDuration) {
            columns.add(MediaStore.MediaColumns.DURATION);
        }
        // DATE_ADDED DESC puts the newest first; try-with-resources closes the cursor on every
        // path, including the early return.
        try (Cursor cursor = resolver.query(uri, columns.toArray(new String[0]), null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // The resolver returns null when the provider cannot be reached; the caller then gets
            // an empty list.
            if (cursor == null) return list;
            // getColumnIndexOrThrow throws IllegalArgumentException if the store lacks a requested
            // column.
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
            int mimeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
            int widthIndex = hasDimensions ? cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH) : -1;
            int heightIndex = hasDimensions ? cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT) : -1;
            int durationIndex = hasDuration ? cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION) : -1;
            while (cursor.moveToNext()) {
                long sizeV = cursor.getLong(sizeIndex);
                // Pictures get durationV 0 and no duration text; audio gets width and height 0.
                long durationV = hasDuration ? cursor.getLong(durationIndex) : 0;
                list.add(new MediaModel(
                        cursor.getString(dataIndex),
                        cursor.getString(nameIndex),
                        hasDuration ? formatDuration(durationV) : "",
                        FileUtils.formatFileSize(sizeV),
                        cursor.getString(mimeIndex),
                        hasDimensions ? cursor.getInt(widthIndex) : 0,
                        hasDimensions ? cursor.getInt(heightIndex) : 0,
                        sizeV,
                        durationV,
                        flag));
            }
        }
        return list;
    }

    // "mm:ss"; minutes are not capped at 59, so 75 min 3 s gives "75:03".
    private static String formatDuration(long ms) {
        // Integer division drops partial seconds: 59,999 ms gives 59 s, shown as "00:59".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
