/*
 * Implements every Advice hook as a no-op: the before and after hooks do nothing and both around
 * hooks return null, so a subclass can override only the hooks it needs.
 */
package com.alipay.mobile.rapidsurvey;

import android.util.Pair;

import com.alipay.mobile.aspect.Advice;

public class SimpleAdvice implements Advice {
    @Override
    public void onCallBefore(String key, Object target, Object[] params) {

    }

    @Override
    public void onCallAfter(String key, Object target, Object[] params) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String key, Object target, Object[] args) {
        // Returns null rather than a Pair; the aspect framework decides what a null result means.
        return null;
    }

    @Override
    public void onExecutionBefore(String key, Object target, Object[] params) {

    }

    @Override
    public void onExecutionAfter(String key, Object target, Object[] params) {

    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String key, Object target, Object[] args) {
        return null;
    }
}
