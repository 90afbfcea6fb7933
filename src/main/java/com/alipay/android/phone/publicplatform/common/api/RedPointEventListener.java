package com.alipay.android.phone.publicplatform.common.api;

/**
 * A listener that PublicPlatformService keeps per red point type (registerRedPointListener /
 * unregisterRedPointListener); nothing in the tree calls it back yet.
 */
public interface RedPointEventListener {
}
