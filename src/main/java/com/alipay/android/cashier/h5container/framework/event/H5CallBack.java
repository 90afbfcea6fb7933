package com.alipay.android.cashier.h5container.framework.event;

/**
 * The native side's handle for a page call that expects an answer: an event carries it, and the
 * JS bridge keeps it under the call's client id until the answer comes.
 */
public interface H5CallBack {
}
