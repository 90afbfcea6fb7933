/*
 * Holds an integer error code constant for the falcon module; instances carry no state.
 */
package com.alipay.android.phone.falcon.constant;

import com.alipay.android.hackbyte.ClassVerifier;

public class WorkConstant {
    // 相机权限被拒绝
    public static final int ERROR_CAMERA_PERMISSION_DENY = 0;

    public WorkConstant() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
