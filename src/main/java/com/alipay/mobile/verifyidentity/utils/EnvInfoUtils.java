package com.alipay.mobile.verifyidentity.utils;

import com.alipay.mobile.verifyidentity.alipay.util.TidHelper;

/** The environment's ids that a verification's requests carry: the user's id and the device's tid. */
public class EnvInfoUtils {

    /** The logged-in user's id, or "" without one. */
    public static String getUserId() {
        return com.alipay.mobile.phone.deviceauth.utils.EnvInfoUtils.getUserId();
    }

    /** The device's tid (TidHelper). */
    public static String getTid() {
        return TidHelper.getTid();
    }
}
