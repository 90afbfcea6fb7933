package com.lorrezo.android.asyncdisplay.compat;

/**
 * FastMath compat class for AsyncDisplay
 *
 */
public class FastMathCompat {
    /**
     * @see android.util.FastMath#round(float)
     *
     * @param value
     *            the value to round
     * @return the value rounded to the nearest int, computed in fixed point.
     */
    public static int round(float value) {
        // This rounds in fixed point with 24 fractional bits by adding one half and then shifting.
        // For 2.5, 41943040 plus 8388608 gives 50331648, which shifts to 3. For -2.5 the result is
        // -2, so halves round toward positive infinity.
        long lx = (long) (value * (1 << 24)) + (1 << 23);
        return (int) (lx >> 24);
    }
}
