package com.lorrezo.android.mist.api;

public class TemplateStatus {
    public static boolean ADD;
    public static String EXIST;
    public static String FAIL;
    public static String UPDATE;
}
