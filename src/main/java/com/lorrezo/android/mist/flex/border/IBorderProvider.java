package com.lorrezo.android.mist.flex.border;

/**
 * Receives border settings. The width and color arrays are ordered left, top, right, bottom.
 */
public interface IBorderProvider {
    /**
     * Set the border style, width and color for current element.
     */
    void setBorder(int[] border, int[] color, BorderStyle style);

    /**
     * Set the rounded radius for current border.
     */
    void setRoundedRadius(float[] radius);

    /**
     * Clear all the infomation about border.
     */
    void clearBorder();
}
