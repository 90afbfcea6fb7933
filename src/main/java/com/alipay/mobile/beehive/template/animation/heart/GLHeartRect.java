/*
 * Holds static size fields: width and height start at 150, the rest at zero.
 */
package com.alipay.mobile.beehive.template.animation.heart;

public class GLHeartRect {
    static int FADE_OUT_HEIGHT;
    static int HEIGHT = 150;
    static int HEIGHT_BY_2;
    static int WIDTH = 150;
    static int WIDTH_BY_2;
}
