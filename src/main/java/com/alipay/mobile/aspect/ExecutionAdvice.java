package com.alipay.mobile.aspect;

import android.util.Pair;

/** An Advice for execution pointcuts only: its call hooks do nothing. */
public abstract class ExecutionAdvice implements Advice {

    @Override
    public void onCallBefore(String pointCut, Object thisPoint, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onCallAfter(String pointCut, Object thisPoint, Object[] args) {
    }
}
