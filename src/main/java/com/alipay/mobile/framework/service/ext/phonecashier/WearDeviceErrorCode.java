package com.alipay.mobile.framework.service.ext.phonecashier;

/**
 * Why a wearable-device request failed.
 */
public enum WearDeviceErrorCode {
    SYS_ERROR,
    NET_ERROR,
    FORCE_QUIT,
    HAS_RISK,
    OTP_FAIL,
    OUT_TIME_INVALID,
    UUID_NOT_EXIST;

    /** The code named by the server's errorCode string; SYS_ERROR for an empty or unknown one. */
    public static WearDeviceErrorCode convertErrorString(String errorCode) {
        if (errorCode != null) {
            for (WearDeviceErrorCode code : values()) {
                if (code.name().equalsIgnoreCase(errorCode.trim())) {
                    return code;
                }
            }
        }
        return SYS_ERROR;
    }
}
