/*
 * Robolectric runner that builds StartActivity through its full setup, then prints the texts of
 * whatever is on top: the latest dialog if it is showing, otherwise the activity's window. print
 * walks the view tree depth first in child order.
 */
package com.elnodor.corn.screen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnodor.corn.screen.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): launches the app's launcher screen under
 * Robolectric, as the phone would, and prints the text of the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : start.getWindow().getDecorView();
        // The dialog marker is printed whenever any dialog was created, even one that is already
        // closed.
        System.out.println("== " + start.getClass().getSimpleName() + (dialog != null ? " (dialog)" : "") + " ==");
        print(screen);
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
