package com.alipay.mobile.statusbar;

/**
 * One entry of the "TSBSCONFIG" config: {"name":activity class,"type":0..3,"color":argb}.
 * type 0 leaves the status bar alone, 1 colors it, 2 sinks the title bar under it, 3 lets the
 * activity go full screen under it.
 */
public class StatusBarConfigDefine {

    public String name;

    public int type;

    public int color;
}
