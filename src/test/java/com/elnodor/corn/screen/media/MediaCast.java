/*
 * Test helpers that put media on the simulated device, open a connected home screen and drive the
 * media picker for the casting tests. A test first calls publish so the picker has rows to show,
 * then connectedHome and pressHomeButton to get the picker request. It then calls openPicker, taps
 * a row and calls confirm, and finally answer to hand the picker's result back and get the next
 * screen. Every method is static, and shared state lives only in the Robolectric application and
 * its shadows.
 */
package com.elnodor.corn.screen.media;

import static com.elnodor.corn.screen.TestSupport.app;
import static com.elnodor.corn.screen.TestSupport.connect;
import static com.elnodor.corn.screen.TestSupport.find;
import static com.elnodor.corn.screen.TestSupport.idle;
import static com.elnodor.corn.screen.TestSupport.installMediaStore;
import static com.elnodor.corn.screen.TestSupport.mediaRow;
import static com.elnodor.corn.screen.TestSupport.tap;
import static com.elnodor.corn.screen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.PickerMediaActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The device side of the casting tests: media store rows, a connected home screen and the picker. */
final class MediaCast {

    /** Storage granted and the files in the media store, the first one newest. */
    static void publish(Uri table, int width, int height, long durationMs, File... files) {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installMediaStore();
        for (int i = 0; i < files.length; i++) {
            // The last argument counts down from files.length, so with three files the rows get 3,
            // 2 and 1 and the first file ranks newest.
            ContentValues row = mediaRow(files[i], files[i].length(), durationMs, files.length - i);
            // Every row gets the same width and height, so one call can only publish files of a
            // single size.
            row.put(MediaStore.MediaColumns.WIDTH, width);
            row.put(MediaStore.MediaColumns.HEIGHT, height);
            app().getContentResolver().insert(table, row);
        }
    }

    /**
     * connect() runs before the activity is built, so the home screen is created with the
     * connection already made; idle() then runs the work posted during setup before the caller
     * looks at the screen.
     */
    static MainActivity connectedHome() {
        connect();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps a home button and returns the picker request it leads to. */
    static Intent pressHomeButton(MainActivity home, int position) {
        tap(home.findViewById(R.id.btnList), position);
        // A one-element array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals.
        Intent[] request = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores the first
        // non-null one instead of asking a second time.
        waitFor(() -> (request[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(PickerMediaActivity.class.getName(), request[0].getComponent().getClassName());
        return request[0];
    }

    /** Hands the picker's answer back to the activity that asked and returns the screen it opens. */
    static Intent answer(Activity caller, Intent request, PickerMediaActivity picker) {
        // The request must be the intent the caller started, because the shadow matches the result
        // to it before calling the caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // Returns null if handling the result started nothing.
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Waits until the grid holds at least one item, so a later tap at position 0 has a row to hit.
     */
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

    /** The view of the latest dialog whose text holds text, or null. */
    static View inDialog(String text) {
        // Searches only the most recently shown dialog, so a dialog must have been shown before
        // this is called.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t -> t.contains(text));
    }

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private MediaCast() {
    }
}
