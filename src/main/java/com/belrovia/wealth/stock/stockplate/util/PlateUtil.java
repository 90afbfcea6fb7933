/*
 * Helpers for plate cells: a dash placeholder for blank text and a color chosen by a numeric code.
 */
package com.belrovia.wealth.stock.stockplate.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.belrovia.wealth.stock.R;

public class PlateUtil {
    /**
     * Null and empty both become "--".
     */
    public static String orDashIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

   /**
    * 1 gives red, 2 gives green, and any other value gives gray.
    */
   public static int getIndexColor(Context context, int textColorType) {
        if (textColorType == 1) {
            return ContextCompat.getColor(context, R.color.stock_plate_index_bak_red);
        } else if (textColorType == 2) {
            return ContextCompat.getColor(context, R.color.stock_plate_index_bak_green);
        } else {
            return ContextCompat.getColor(context, R.color.stock_plate_index_bak_gray);
        }
    }
}
