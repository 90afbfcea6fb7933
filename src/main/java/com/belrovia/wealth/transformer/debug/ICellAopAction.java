package com.belrovia.wealth.transformer.debug;

import java.lang.reflect.Method;

/**
 * Watches the calls of the engine to a cell (a debugging aid): told before and after each call
 * of a watched method.
 */
public interface ICellAopAction {
    void beforeInvoke(Object cell, Method method, Object[] args);

    void afterInvoke(Object cell, Method method, Object[] args, Object result);
}
