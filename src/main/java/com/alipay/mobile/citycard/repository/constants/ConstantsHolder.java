/*
 * Declares a final class with only a private constructor, so it cannot be instantiated or
 * subclassed; it holds no constants.
 */
package com.alipay.mobile.citycard.repository.constants;

import com.alipay.android.hackbyte.ClassVerifier;

public final class ConstantsHolder {

    /**
     * 私有构造函数，不允许其他类实例化
     */
    private ConstantsHolder() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
