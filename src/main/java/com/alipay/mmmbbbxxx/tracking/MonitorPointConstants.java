package com.alipay.mmmbbbxxx.tracking;

/**
 * The monitor points of the message box.
 */
public class MonitorPointConstants {
    /** A click on a card of a second-level list. */
    public static final String POINT_CLICK_SECOND_LEVEL_CARD = "click_second_level_card";
}
