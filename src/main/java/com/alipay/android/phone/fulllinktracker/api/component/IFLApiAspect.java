/*
 * Declares four logging hooks. Each takes a key, a long or string value, and an optional link id
 * and extra string, and the interface is marked deprecated.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

@Deprecated
@Keep
public interface IFLApiAspect {
    void logCost(String key, long value, @Nullable String linkId, @Nullable String extra);

    void logBizInfo(String key, String value, @Nullable String linkId, @Nullable String extra);

    void logEnvInfo(String key, String value, @Nullable String linkId, @Nullable String extra);

    void logStub(String key, long value, @Nullable String linkId, @Nullable String extra);
}
