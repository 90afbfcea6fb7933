/*
 * Holds fixed integer identifiers for three message kinds, grouped in a nested static class with
 * no behaviour.
 */
package com.alipay.android.phone.messageboxstatic;

public final class MessageBoxIds {

    public static final class MessageIds {
        public static final int coupon_message = 1241645056;
        public static final int message_center = 1241645057;
        public static final int pay_message = 1241645058;
    }
}
