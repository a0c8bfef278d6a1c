/*
 * Converts density-independent pixels to physical pixels, using the display density of the
 * application context that CheckAutoApp provides.
 */
package ru.tordalia.lanrano.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import ru.tordalia.lanrano.CheckAutoApp;

public class DpToPxConverter {

    public static int dpToPx(int _dp) {
        int px = 0;

        Context context = CheckAutoApp.getApplication();

        // If there is no application context or no resources, the result stays 0.
        if (null == context) {
            return px;
        }

        Resources resources = context.getResources();

        if (null != resources) {
            DisplayMetrics metrics = resources.getDisplayMetrics();

            // 160 dpi is the baseline density. At 480 dpi, 10 dp gives 10 × 3 = 30 px, and the
            // cast truncates any fraction.
            px = (int) (_dp * (metrics.densityDpi / 160f));
        }

        return px;
    }
}
