/*
 * Callback that draws onto a canvas, told whether this is the first draw.
 */
package com.alipay.mobile.swalle.chart.misc;

import android.graphics.Canvas;

public interface BitmapCanvasDrawer {
    void onDrawByBitmap(Canvas canvas, boolean firstDraw);
}
