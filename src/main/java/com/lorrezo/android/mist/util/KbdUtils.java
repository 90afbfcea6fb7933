/*
 * Small view helpers: dp-to-pixel conversion with a cached density, a 500 ms double-click guard,
 * MD5 text through the configured encrypt provider, and parsing of unit-suffixed lengths through
 * TypedValue.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;
import android.util.TypedValue;

import com.lorrezo.android.mist.api.MistCore;

public class KbdUtils {

    private static float density = -1;

    /**
     * Pairs a unit suffix and the number of characters to strip with the matching TypedValue unit.
     */
    private static class UnitEntry {
        String name;
        int len;
        int unit;
        UnitEntry(String name, int len, int unit){
            this.name = name;
            this.len = len;
            this.unit = unit;
        }
    }

    /**
     * Checked in order, and the first suffix that matches decides the unit.
     */
    private static UnitEntry[] unitEntries = new UnitEntry[]{
            new UnitEntry("px",2, TypedValue.COMPLEX_UNIT_PX),
            new UnitEntry("dip",3, TypedValue.COMPLEX_UNIT_DIP),
            new UnitEntry("dp",2, TypedValue.COMPLEX_UNIT_DIP),
            new UnitEntry("sp",2, TypedValue.COMPLEX_UNIT_SP),
            new UnitEntry("pt",2, TypedValue.COMPLEX_UNIT_PT),
            new UnitEntry("in",2, TypedValue.COMPLEX_UNIT_IN),
            new UnitEntry("mm",2, TypedValue.COMPLEX_UNIT_MM),
    };

    public static int dp2Px(Context context, float dp) {

        // The first call's density is kept for every later call, whatever context is passed, and a
        // density of 0 falls back to 1.5.
        if(0 >= density){
            Context c = context != null ? context:MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext();
            float scale = c.getResources().getDisplayMetrics().density;
            if(0 == scale){
                // not defined
                scale = 1.5f;
            }
            density = scale;
        }
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, so 10 dp at
        // density 2.75 gives 28.
        return  (int) ((dp * density) + 0.5f);
    }

    private static long lastClickTime;
    public synchronized static boolean isFastClick(){
        long time = System.currentTimeMillis();
        // Only calls that are not fast update the stored time, so taps at 0, 300 and 600 ms return
        // false, true and false.
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String md5Encrypt(String text) {
        return MistCore.getInstance().getConfig().getEncryptProvider().encryptToText("md5", text);
    }

    /**
     * A bare number, an unknown suffix or an unparsable number returns 0, while "12dp" at density
     * 2 returns 24. context must be non-null once a unit matches.
     */
    public static float parseDimension(Context context, String length){
        float result = 0;
        if(null != length){
            String d = length.trim();
            for(UnitEntry entry : unitEntries){
                if(d.endsWith(entry.name)){
                    try {
                        result = Float.parseFloat(d.substring(0,d.length()-entry.len));
                    } catch (NumberFormatException e) {
                        break;
                    }
                    return TypedValue.applyDimension(entry.unit, result, context.getResources().getDisplayMetrics());
                }
            }
        }

        return result;
    }
}
