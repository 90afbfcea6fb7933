package com.lorrezo.android.o2ohome;

import android.content.res.Resources;

/**
 * What the local-services home shows now, for its template controllers: the activity stage, the
 * travel flag, the top bar's height (pixels) and the screen density (pixels per dp) the
 * controllers scale the templates' dp values by.
 */
public class HomeStateHolder {
    public static String activityStage;
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static boolean isTravel;
    public static int topBarHeight;
}
