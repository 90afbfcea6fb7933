package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;

/**
 * The advice of the location proxy's request and removal of updates (LBSLocationManagerProxy);
 * it relies entirely on the base advice behaviour.
 */
@SuppressWarnings("unused")
public class Advice_LBSLocationManagerProxy extends AspectPointcutAdvice {
}
