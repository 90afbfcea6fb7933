package com.alipay.mobile.scan.arplatform.monitor;

/**
 * args is varargs, so callers may pass none and receive an empty array.
 */
public interface BehaviourCallback {

    /***
     * 记录行为
     * @param behaviourId 行为描述
     * @param args 其它参数 如arPlatformContext， jsContext
     */
    void onBehaviour(String behaviourId, Object... args);
}
