/*
 * Declares a single integer resource id, action_num_unit_int, as an int constant.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.res;

/**
 * R.integer 的注册类。
 */
public final class IntegerRes
{
    public static final int action_num_unit_int = 0x1b050000;
}
