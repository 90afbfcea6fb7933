package com.alipay.mobile.aspect;

import android.util.Pair;

/**
 * Code run at a framework pointcut, registered with FrameworkPointCutManager under the pointcut's
 * signature (e.g. "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)").
 * "Call" hooks run where a call is made, "execution" hooks around the method's body. An around
 * hook that answers a pair whose first is true replaces the body, its second being the result;
 * null or false lets the body run.
 */
public interface Advice {

    void onCallBefore(String pointCut, Object thisPoint, Object[] args);

    Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args);

    void onCallAfter(String pointCut, Object thisPoint, Object[] args);

    void onExecutionBefore(String pointCut, Object thisPoint, Object[] args);

    Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisPoint, Object[] args);

    void onExecutionAfter(String pointCut, Object thisPoint, Object[] args);
}
