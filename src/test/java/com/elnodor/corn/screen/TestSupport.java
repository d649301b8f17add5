package com.elnodor.corn.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.toupin.lib.screening.StandInReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The device, waits and look-ups the screen tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * One process runs every test class: screens of earlier tests stay subscribed to the default
     * bus (and would take the ad-closed event meant for this test's screen), and FileProvider keeps
     * the roots of an earlier test's storage. Forget both.
     */
    public static void freshState() throws ReflectiveOperationException {
        // Clearing the static field makes the next EventBus.getDefault call build a new bus with
        // no subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Both look-ups depend on the libraries' private field names; if a name does not exist,
        // this throws NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static void idle() {
        // Runs only what is due now; delayed messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, moving its clock so view traversals run too, until done holds (60 s at most). */
    public static void waitFor(BooleanSupplier done) {
        // 6000 rounds of 10 ms looper time make the 60 s. The 10 ms real sleep each round lets
        // background threads progress between checks, so a timeout also takes at least a minute of
        // wall time.
        for (int i = 0; i < 6000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(10_000_000L);
        }
        throw new AssertionError("timed out");
    }

    /** The latest toast's text, also of utilcode's ToastUtils, which shows it in a view of its own. */
    public static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // A plain toast carries its text in the shadow. When that text is empty, it is read from
        // the message view of the toast's own view, which assumes that view has the id
        // android.R.id.message.
        return toast == null || (text != null && !text.isEmpty()) ? text
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The first shown view under root whose text passes match, or null. */
    public static View find(View root, Predicate<String> match) {
        // Buttons match too, being TextViews.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && match.test(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** The first shown view under root showing exactly text, or null. */
    public static View withText(View root, String text) {
        return find(root, text::equals);
    }

    /** The row at position, laid out (scrolled to first). */
    public static View row(RecyclerView list, int position) {
        idle();
        // RecyclerView only binds rows near the visible area, so the list is scrolled and laid out
        // before the holder is looked up.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        Assert.assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    public static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        // Idled after the click so work the click posts has run before the caller checks.
        idle();
    }

    /** The app's cast client connected to the first receiver it finds. */
    public static StandInReceiver connect() {
        // Does what a tap in DeviceListDialog does, after App.initialize. get(0) throws when the
        // search finds nothing.
        App.getInstance().initialize();
        StandInReceiver receiver = App.getInstance().sftClient.searchDevices().get(0);
        App.getInstance().sftClient.connect(receiver);
        App.getInstance().connected = true;
        return receiver;
    }

    /** An empty media store (authority "media"): a SQLite table per kind, as content://media/external/KIND/... names it. */
    public static void installMediaStore() {
        // Registers a new provider instance, whose onCreate replaces the previous database with an
        // empty one.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a small file named name and adds its row as the media scanner would (size in bytes). */
    public static File mediaFile(Uri table, String name, long size, long durationMs, long addedSec) throws IOException {
        File file = new File(app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's real content is the bytes of its name. size only sets the column, so the
            // recorded size need not match the file length.
            out.write(name.getBytes());
        }
        app().getContentResolver().insert(table, mediaRow(file, size, durationMs, addedSec));
        return file;
    }

    public static ContentValues mediaRow(File file, long size, long durationMs, long addedSec) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.SIZE, size);
        row.put(MediaStore.MediaColumns.DURATION, durationMs);
        row.put(MediaStore.MediaColumns.DATE_ADDED, addedSec);
        return row;
    }

    /**
     * Serves MediaStore URIs from one in-memory SQLite database and picks the table from the
     * second path segment. The columns are those mediaRow fills, plus mime_type, width and height.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the database of the previous install is closed when the next one is created.
         */
        private static SQLiteDatabase last;
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            if (last != null) last.close();
            // A null path makes an in-memory database that disappears on close.
            db = last = SQLiteDatabase.create(null);
            for (String kind : new String[]{"images", "video", "audio", "file"}) {
                db.execSQL("CREATE TABLE " + kind + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                        + " _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER, duration INTEGER, date_added INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI with the new row id appended, for example .../video/media/1
            // for the first row.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(1), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(1), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
