/*
 * Small view helpers. shrinkTextSize lowers a Paint's text size until two strings plus a gap fit a
 * width. The other methods push a visibility, text color or text to a view only when it differs
 * from the current value, and return whether they wrote anything.
 */
package com.belrovia.wealth.stock.common.Utils;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;

public class CAS {

    /**
     * Starts at minTextSize2 and steps down by 1 until maxWidth minus both text widths and the
     * padding is above zero. The paint keeps the size that fit, or ends at 1 if none did. Empty
     * text, a null paint, or a non-positive size or width leaves the paint untouched. Example:
     * widths 40 and 50 with padding 10 fit a maxWidth of 101 but not 100.
     */
    public static void shrinkTextSize(String text1, String text2, int padding1And2, int minTextSize2, Paint paint, int maxWidth) {
        if (TextUtils.isEmpty(text1) || TextUtils.isEmpty(text2) || paint == null || minTextSize2 <= 0 || maxWidth <= 0) {
            return;
        }
        for (int originTextSize = minTextSize2; originTextSize > 0; originTextSize--) {
            paint.setTextSize(originTextSize);
            float f1 = StockGraphicsUtils.calcTextWidth(paint, text1);
            float f2 = StockGraphicsUtils.calcTextWidth(paint, text2);
            if ((maxWidth - f1 - f2 - padding1And2) > 0) {
                return;
            }
        }
    }

    public static boolean setVisibilityIfChanged(@NonNull View view, int newVisibility) {
        boolean isChanged = false;
        if (newVisibility != view.getVisibility()) {
            view.setVisibility(newVisibility);
            isChanged = true;
        }
        return isChanged;
    }

    public static boolean setTextColorIfChanged(@NonNull TextView textView, int newColor) {
        boolean isChanged = false;
        if (newColor != textView.getCurrentTextColor()) {
            textView.setTextColor(newColor);
            isChanged = true;
        }
        return isChanged;
    }

    public static boolean setTextIfChanged(@NonNull TextView textView, String newText) {
        boolean isChanged = false;
        // An empty or null newText is never applied, so this cannot clear the view. The comparison
        // is String.equals, which is true only when getText() returns an equal String.
        if (!TextUtils.isEmpty(newText) && !newText.equals(textView.getText())) {
            textView.setText(newText);
            isChanged = true;
        }
        return isChanged;
    }

    public static boolean setResizeTextIfChanged(@NonNull AutoScaleTextView textView, String newText) {
        boolean isChanged = false;
        if (!TextUtils.isEmpty(newText) && !newText.equals(textView.getText())) {
            textView.setResizeText(newText);
            isChanged = true;
        }
        return isChanged;
    }
}
