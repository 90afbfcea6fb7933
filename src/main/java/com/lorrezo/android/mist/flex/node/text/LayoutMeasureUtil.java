package com.lorrezo.android.mist.flex.node.text;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;

/**
 * Measuring helpers for laid-out text: sizes in pixels are turned into the flex layout's dp,
 * and the offset of the text inside its node is worked out from the alignment and padding.
 */
public class LayoutMeasureUtil {

    /**
     * BoringLayout's check for one plain line. Before Android M its width could come out
     * narrower than the text's desired width, which cut the last glyph; the desired width is
     * used then.
     */
    public static BoringLayout.Metrics isBoring(CharSequence text, TextPaint paint, float desiredWidth) {
        BoringLayout.Metrics metrics = BoringLayout.isBoring(text, paint);
        if (metrics != null && metrics.width < desiredWidth) {
            metrics.width = (int) Math.ceil(desiredWidth);
        }
        return metrics;
    }

    /**
     * {width, height, baseline} in dp from pixels; width and height are rounded up to whole
     * pixels first so the text is never cut.
     */
    public static float[] measureResult(float width, float height, float baseline, float density) {
        return new float[]{(float) Math.ceil(width) / density, (float) Math.ceil(height) / density, baseline / density};
    }

    /**
     * Height in pixels of all the layout's lines.
     */
    public static int getHeight(Layout layout) {
        int lines = layout.getLineCount();
        return lines > 0 ? layout.getLineBottom(lines - 1) : layout.getHeight();
    }

    /**
     * Where the layout's top-left goes inside a node of the given size (pixels), as {dx, dy}.
     * padding is {left, top, right, bottom}. The text's width is its widest line.
     */
    public static float[] calculateTranslation(Layout layout, int alignment, int alignmentVertical,
                                               float width, float height, int[] padding) {
        float textWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(i));
        }
        float textHeight = getHeight(layout);
        float contentWidth = width - padding[0] - padding[2];
        float contentHeight = height - padding[1] - padding[3];

        float dx = padding[0];
        int horizontal = alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            dx += (contentWidth - textWidth) / 2;
        } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            dx += contentWidth - textWidth;
        }
        float dy = padding[1];
        int vertical = alignmentVertical & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            dy += (contentHeight - textHeight) / 2;
        } else if (vertical == Gravity.BOTTOM) {
            dy += contentHeight - textHeight;
        }
        return new float[]{dx, dy};
    }
}
