/*
 * Declares the callback through which prepared strategies are reported, with a type and variable
 * arguments.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

public class StrategyManager {
    public static final String TAG = "StrategyManager";

    public interface OnStrategyPrepareListener {
        void onStrategyPrepare(StrategyType type, Object... args);
    }
}
