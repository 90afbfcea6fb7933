package com.ant.phone.xmedia.data;

/** The media engine's debug switch: on, the algorithms save sample frames (off in the app). */
public class DebugSwitch {
    public static boolean enabled = false;
}
