package com.alipay.mobile.aspect;

/**
 * The aspect's processing of the calls it intercepts. The intercepted calls go to the advices
 * registered with AspectPointcutManager; this processor adds nothing of its own.
 */
public class AspectProcessor {
}
