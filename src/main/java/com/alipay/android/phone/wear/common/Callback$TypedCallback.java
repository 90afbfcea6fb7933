package com.alipay.android.phone.wear.common;

import java.lang.reflect.Type;

/**
 * Usage:
 * Callback$TypedCallback<ResultType> extends Callback$CommonCallback<ResultType>
 */
public interface Callback$TypedCallback<ResultType> extends Callback$CommonCallback<ResultType> {

    /**
     * A reflective Type can carry generic arguments that are erased from ResultType.
     */
    Type getLoadType();
}
