package com.lorrezo.android.o2ohome;

public class HomeStateHolder {
    public static String activityStage;
    public static String density;
    public static String isTravel;
    public static String topBarHeight;
}
