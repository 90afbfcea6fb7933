package com.lorrezo.android.mist.flex.node.text;

import android.os.Build;
import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

/**
 * Makes StaticLayouts for text nodes: one with a line limit (the last line ellipsized), one
 * without.
 */
public class StaticLayoutHelper {

    /** StaticLayout's constructor with a line limit, looked up once; null where there is none. */
    private static final class MaxLinesConstructor {
        static final Constructor<StaticLayout> INSTANCE = find();

        private static Constructor<StaticLayout> find() {
            try {
                return StaticLayout.class.getConstructor(CharSequence.class, int.class, int.class, TextPaint.class,
                        int.class, Layout.Alignment.class, TextDirectionHeuristic.class, float.class, float.class,
                        boolean.class, TextUtils.TruncateAt.class, int.class, int.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static StaticLayout make(CharSequence text, int start, int end, TextPaint paint, int width,
                                    Layout.Alignment alignment, float spacingMult, float spacingAdd,
                                    boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth,
                                    int maxLines, TextDirectionHeuristicCompat textDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, start, end, paint, width)
                    .setAlignment(alignment)
                    .setLineSpacing(spacingAdd, spacingMult)
                    .setIncludePad(includePad)
                    .setEllipsize(ellipsize)
                    .setEllipsizedWidth(ellipsizedWidth)
                    .setMaxLines(maxLines)
                    .setTextDirection(toFramework(textDirection))
                    .build();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && MaxLinesConstructor.INSTANCE != null) {
            try {
                return MaxLinesConstructor.INSTANCE.newInstance(text, start, end, paint, width, alignment,
                        toFramework(textDirection), spacingMult, spacingAdd, includePad, ellipsize, ellipsizedWidth,
                        maxLines);
            } catch (Exception e) {
                // use the public constructor below
            }
        }
        return new StaticLayout(text, start, end, paint, width, alignment, spacingMult, spacingAdd, includePad,
                ellipsize, ellipsizedWidth);
    }

    public static StaticLayout getStaticLayoutNoMaxLines(CharSequence text, int start, int end, TextPaint paint,
                                                         int width, Layout.Alignment alignment, float spacingMult,
                                                         float spacingAdd, boolean includePad,
                                                         TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        return new StaticLayout(text, start, end, paint, width, alignment, spacingMult, spacingAdd, includePad,
                ellipsize, ellipsizedWidth);
    }

    private static TextDirectionHeuristic toFramework(TextDirectionHeuristicCompat textDirection) {
        if (textDirection == TextDirectionHeuristicsCompat.LTR) {
            return TextDirectionHeuristics.LTR;
        } else if (textDirection == TextDirectionHeuristicsCompat.RTL) {
            return TextDirectionHeuristics.RTL;
        } else if (textDirection == TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL) {
            return TextDirectionHeuristics.FIRSTSTRONG_RTL;
        } else if (textDirection == TextDirectionHeuristicsCompat.ANYRTL_LTR) {
            return TextDirectionHeuristics.ANYRTL_LTR;
        } else if (textDirection == TextDirectionHeuristicsCompat.LOCALE) {
            return TextDirectionHeuristics.LOCALE;
        }
        return TextDirectionHeuristics.FIRSTSTRONG_LTR;
    }
}
