package com.alipay.android.phone.texture;

/**
 * Stand-in for the GL texture pipeline library's source switches: lockFreeDraw lets the engine
 * draw without taking the frame lock (off: the stand-in has no lock-free source).
 */
public class TEXSourceType {
    public static boolean lockFreeDraw = false;
}
