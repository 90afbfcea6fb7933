package com.alipay.android.phone.o2o.common.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * The card background of a list row: a white fill with rounded corners, each radius in pixels
 * (top-left, top-right, bottom-right, bottom-left), as the order list gives it to a row that
 * stands alone as a card.
 */
public class O2OShaderDrawable extends GradientDrawable {

    public O2OShaderDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setShape(RECTANGLE);
        setColor(Color.WHITE);
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
    }
}
