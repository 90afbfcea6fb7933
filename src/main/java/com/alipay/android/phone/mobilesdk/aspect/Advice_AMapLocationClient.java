/*
 * Extends AspectPointcutAdvice with no overrides, so every hook keeps the base behavior.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;

@SuppressWarnings("unused")
public class Advice_AMapLocationClient extends AspectPointcutAdvice {
}
