/*
 * Defines three severity levels, ordered from info (0) through warn (1) to error (2).
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import android.support.annotation.Keep;

/**
 * 异常信息
 *
 */
@Keep
public final class FLException {

    public static final int LEVEL_INFO = 0;
    public static final int LEVEL_WARN = 1;
    public static final int LEVEL_ERROR = 2;
}
