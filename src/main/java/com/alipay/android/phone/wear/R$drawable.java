/*
 * Lists 28 int constants under the drawable group of names. Their values run from 1040318464 to
 * 1040318491 with no gap or repeat, rising by one per line in the order written. Each is a static
 * final int set from a literal, so Java copies the number into any class that reads it, and a
 * changed value only reaches those classes once they are recompiled.
 */
package com.alipay.android.phone.wear;

public final class R$drawable {
    public static final int alipay_icon = 1040318464;
    public static final int alipay_logo = 1040318465;
    public static final int background_bonding = 1040318466;
    public static final int background_bondingsuccess = 1040318467;
    public static final int checkright = 1040318468;
    public static final int checkwrong = 1040318469;
    public static final int clear_icon = 1040318470;
    public static final int custom_dialog_bg = 1040318471;
    public static final int inside_default = 1040318472;
    public static final int inside_state_background = 1040318473;
    public static final int loading = 1040318474;
    public static final int marqueen_text_bg = 1040318475;
    public static final int mini_block_item_normal = 1040318476;
    public static final int mini_block_item_top = 1040318477;
    public static final int mini_block_single_item = 1040318478;
    public static final int progressbar_mini = 1040318479;
    public static final int pwd_nomal_input_bg = 1040318480;
    public static final int signal_high = 1040318481;
    public static final int signal_low = 1040318482;
    public static final int signal_middle = 1040318483;
    public static final int simple_black_point = 1040318484;
    public static final int spassword_bg = 1040318485;
    public static final int watch = 1040318486;
    public static final int watch_bind = 1040318487;
    public static final int watch_onbinding = 1040318488;
    /**
     * watch_bind_bg_normal comes after watch_onbinding here, so the list follows value order
     * rather than strict name order.
     */
    public static final int watch_bind_bg_normal = 1040318489;
    public static final int watch_bind_bg_press = 1040318490;
    public static final int watch_device_bg_normal = 1040318491;
}
