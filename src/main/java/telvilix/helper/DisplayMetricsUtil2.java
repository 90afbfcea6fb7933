package telvilix.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size and density. */
public final class DisplayMetricsUtil2 {
    private DisplayMetricsUtil2() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
