/*
 * Converts the display width from pixels to dp; for example, 1080 px at density 3.0 gives 360 dp.
 */
package com.elnodor.corn.screen.ads;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Screen width in dp: pixels divided by the display density.
     */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
