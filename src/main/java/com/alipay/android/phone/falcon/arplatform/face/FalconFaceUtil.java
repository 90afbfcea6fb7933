/*
 * Constant codes used by the platform: camera facing and photo modes from 2000 to 2003, and
 * algorithm type ids from 9 to 11.
 */
package com.alipay.android.phone.falcon.arplatform.face;

import com.alipay.android.hackbyte.ClassVerifier;

public class FalconFaceUtil {

    //cv thread deal
    public static final int AR_FACING_FRONT = 2000;
    public static final int AR_FACING_BACK = 2001;
    public static final int AR_FACING_UNCOMMON = 2002;
    public static final int AR_PHOTO = 2003;
    
    /**
     * 算法类型
     */
    public static int AR_TRACK_MARK = 9;
    
    /**
     * These type ids are static but not final, so any code can reassign them.
     */
    public static int AR_TRACK_FACE = 10;
    
    public static int AR_TRACK_MB = 11;

    public FalconFaceUtil() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
