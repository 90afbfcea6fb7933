/*
 * Holds one layout length as a float value plus a kind tag (plain dip value, percent, auto,
 * content, undefined or the deprecated px), with helpers to build, compare, copy and convert such
 * lengths. The special kinds carry NaN as their value, so the value-based isUndefined checks treat
 * them as undefined whatever the tag says. Both fields are public, mutable primitives, so clone
 * yields a fully independent copy.
 */
package com.lorrezo.android.mist.flex.node;

import com.lorrezo.android.mist.util.KbdLog;

public class FlexDimension implements Cloneable {
    /**
     * These constants tell auto and undefined apart by value (NaN versus positive infinity), but
     * the AUTO, CONTENT and UNDEFINED factories all store NaN and rely on the type tag instead.
     */
    public static final float AUTO_VALUE = Float.NaN;
    public static final float UNDEFINED_VALUE = Float.POSITIVE_INFINITY;

    public static final int TYPE_AUTO = 3;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_PERCENT = 2;
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_CONTENT = 4;


    @Deprecated
    public static final int TYPE_PX = 5;
    public float value;
    public int type;

    public FlexDimension(float value, int type) {
        this.value = value;
        this.type = type;
    }

    /**
     * A null source leaves the field defaults: value 0 and type TYPE_UNDEFINED (0).
     */
    public FlexDimension(FlexDimension src) {
        if (src != null) {
            this.value = src.value;
            this.type = src.type;
        }
    }

    public static FlexDimension AUTO() {
        return new FlexDimension(Float.NaN, TYPE_AUTO);
    }

    public static FlexDimension CONTENT() {
        return new FlexDimension(Float.NaN, TYPE_CONTENT);
    }

    /**
     * Counts two NaNs as equal, which == does not, and Float.compare keeps 0.0 and -0.0 apart.
     */
    static boolean FlexFloatEquals(float first, float second) {
        return Float.isNaN(first) && Float.isNaN(second) || Float.compare(first, second) == 0;
    }

    public static FlexDimension UNDEFINED() {
        return new FlexDimension(Float.NaN, TYPE_UNDEFINED);
    }

    public static FlexDimension ZERO() {
        return new FlexDimension(0f, TYPE_DEFAULT);
    }

    /**
     * NaN and infinite lengths are skipped, so an array holding only AUTO() entries returns false.
     * Every element must be non-null.
     */
    public static boolean anyNotZero(FlexDimension[] flexDimensions) {
        for(FlexDimension dimension : flexDimensions) {
            if(!dimension.isZero() && !dimension.isUndefined()){
                return true;
            }
        }

        return false;
    }

    public static FlexDimension[] cloneArray(FlexDimension[] src) {
        if(src == null) {
            return null;
        }

        FlexDimension[] result = new FlexDimension[src.length];
        for(int i = 0; i < src.length; ++i) {
            try {
                // clone() rethrows CloneNotSupportedException unchecked; this lets the catch below compile
                if (false) {
                    throw (CloneNotSupportedException) null;
                }
                result[i] = src[i].clone();
            } catch (CloneNotSupportedException e) {
                KbdLog.e("error occur while clone FlexDimension array:" + src[i], e);
            }
        }

        return result;
    }

    public static boolean isAuto(FlexDimension src) {
        return src != null && src.type == TYPE_AUTO;
    }

    /**
     * Two nulls count as equal, but a single null does not. For example, AUTO() equals AUTO()
     * because both values are NaN and both tags are 3.
     */
    public static boolean isEquals(FlexDimension first, FlexDimension second) {
        if(first != null && second != null) {
            if(FlexDimension.FlexFloatEquals(first.value, second.value) && first.type == second.type) {
                return true;
            }

            return false;
        }

        return first == second;
    }

    public static boolean isUndefined(float src) {
        return Float.compare(src, Float.POSITIVE_INFINITY) == 0 || Float.isNaN(src);
    }

    public static boolean isUndefined(FlexDimension src) {
        return src != null && isUndefined(src.value);
    }

    /**
     * Unlike isUndefined(float), this also accepts negative infinity.
     */
    public static boolean isUndefinedOrAuto(float value) {
        return Float.isNaN(value) ? true : Float.isInfinite(value);
    }

    @Override
    public FlexDimension clone() {
        try {
            return (FlexDimension)super.clone();
        } catch (CloneNotSupportedException e) {
            throw rethrow(e);
        }
    }

    /**
     * A default value is already in dip, and a px value is divided by density: 30 px at density 3
     * gives 10. Percent, auto, content and undefined give 0.
     */
    public float getDip(float density) {
        if(type == TYPE_DEFAULT) {
            return value;
        }

        if(type == TYPE_PX) {
            return value / density;
        }

        return 0f;
    }

    /**
     * Rounds to whole pixels: 10 dip at density 2.5 gives 25, and 7 px stays 7. The other kinds
     * give 0.
     */
    public int getValuePx(float density) {
        if(type == TYPE_DEFAULT) {
            return Math.round(value * density);
        }

        if(type == TYPE_PX) {
            return Math.round(value);
        }

        return 0;
    }

    public boolean isUndefined() {
        return isUndefined(this);
    }

    /**
     * Because it uses Float.compare, neither -0.0 nor a NaN value counts as zero.
     */
    public boolean isZero() {
        return Float.compare(value, 0.0f) == 0;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
