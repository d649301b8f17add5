/*
 * A shared helper that opens MainActivity's popup menu and selects an entry by title, as a user
 * would.
 */
package com.elnodor.corn.screen.start;

import static com.elnodor.corn.screen.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

/** The menu step the web, splicing, translation and start tests share. */
public final class Screens {
    /**
     * Static helper only.
     */
    private Screens() {
    }

    /** Opens MainActivity's menu and picks the entry with this title, as a user would. */
    public static MainActivity pick(String title) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        // The click shows a popup menu, which the shadow then returns as the latest one.
        main.findViewById(R.id.main_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // contentEquals compares the title's text whatever CharSequence type it is.
            if (title.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                // Calls the menu's click listener with the matching item directly instead of
                // tapping a view in the popup.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                return main;
            }
        }
        // A missing title fails the test instead of returning null.
        throw new AssertionError("no menu entry " + title);
    }
}
