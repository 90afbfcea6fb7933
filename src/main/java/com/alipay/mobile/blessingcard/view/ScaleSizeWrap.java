/*
 * Holds a view's original width, height, margins and text size in pixels, used as the fixed
 * baseline that scaling multiplies.
 */
package com.alipay.mobile.blessingcard.view;

public class ScaleSizeWrap {

    public int width;

    public int height;

    public int leftMargin;

    public int rightMargin;

    public int topMargin;

    public int bottomMargin;

    public float textSize;

}
