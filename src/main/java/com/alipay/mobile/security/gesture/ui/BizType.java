package com.alipay.mobile.security.gesture.ui;

/**
 * What the gesture password setting page was last asked to do: turn the gesture on, off or
 * change it, or show or hide the drawn track (the "orbit"). NONE: nothing yet.
 */
enum BizType {
    NONE, OPENPASSWORD, CLOSEPASSWORD, MODIFYPASSWORD, SHOWORBIT, HIDEORBIT
}
