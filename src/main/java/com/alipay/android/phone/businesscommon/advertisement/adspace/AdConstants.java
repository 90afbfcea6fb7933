/*
 * Groups a one-entry styleable attribute array with the index of its ad_space_code entry.
 */
package com.alipay.android.phone.businesscommon.advertisement.adspace;

public final class AdConstants {

    public static final class Styleable {
        public static final int ad_space_code = 0;
        public static final int[] ad = new int[]{922812416};
    }
}
