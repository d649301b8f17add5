package com.elnodor.corn.screen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.PickerMediaActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The device side of the casting tests: media store rows, a connected receiver, taps and waits. */
final class MediaCast {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The media store: one SQLite table per kind (images, video, audio) behind authority "media". */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String kind : new String[]{"images", "video", "audio"}) {
                db.execSQL("CREATE TABLE " + kind + " (_data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT,"
                        + " width INTEGER, height INTEGER, duration INTEGER, date_added INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Storage granted and the files in the media store, the first one newest. */
    static void publish(Uri table, int width, int height, long durationMs, File... files) {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (int i = 0; i < files.length; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, files[i].getAbsolutePath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, files[i].getName());
            row.put(MediaStore.MediaColumns.SIZE, files[i].length());
            row.put(MediaStore.MediaColumns.WIDTH, width);
            row.put(MediaStore.MediaColumns.HEIGHT, height);
            row.put(MediaStore.MediaColumns.DURATION, durationMs);
            row.put(MediaStore.MediaColumns.DATE_ADDED, files.length - i);
            app().getContentResolver().insert(table, row);
        }
    }

    /**
     * Screens of earlier tests (one process runs them all) stay subscribed to the default bus and
     * would take this test's ad-closed event, so the home screen starts on a fresh bus.
     */
    static MainActivity connectedHome() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        App.getInstance().initialize();
        App.getInstance().sftClient.connect(App.getInstance().sftClient.searchDevices().get(0));
        App.getInstance().connected = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps a home button and returns the picker request it leads to. */
    static Intent pressHomeButton(MainActivity home, int position) {
        tapRow(home.findViewById(R.id.btnList), position);
        Intent[] request = new Intent[1];
        waitFor(() -> (request[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(PickerMediaActivity.class.getName(), request[0].getComponent().getClassName());
        return request[0];
    }

    /** Hands the picker's answer back to the activity that asked and returns the screen it opens. */
    static Intent answer(Activity caller, Intent request, PickerMediaActivity picker) {
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        return shadowOf(caller).getNextStartedActivity();
    }

    static PickerMediaActivity openPicker(Intent request) {
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_picker_media);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return picker;
    }

    static void confirm(PickerMediaActivity picker) {
        picker.findViewById(R.id.top_bar_right_text).performClick();
        idle();
    }

    static void tapRow(RecyclerView list, int position) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (background work posts back to it). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast (ToastUtils may show it in a view of its own). */
    static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return toast == null || (text != null && !text.isEmpty()) ? text
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The view of the latest dialog whose text holds text, or null. */
    static View inDialog(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MediaCast() {
    }
}
