/*
 * Holds the tip asking the user to complete real-name verification before publishing.
 */
package com.alipay.android.phone.o2o.comment;

public class Constants {
    public static final String	CERTIFY_TIPS    = "需要实名认证后才能发布，马上去实名吧~";
}
