package com.lorrezo.android.o2ohome;

public class HomeStateHolder {
    public static String activityStage;
    public static String density;
    public static boolean isTravel;
    public static int topBarHeight;
}
