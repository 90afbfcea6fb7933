package com.alipay.android.phone.wallet.goldword.model;

/**
 * Marks the classes that act on a crowd's status ("CAN_RECEIVE", "ALL_CROWD_RECEIVED",
 * "CROWD_TIME_OUT", "USER_ALREADY_RECEIVED", "USER_RECEIVE_SUCCESS").
 */
public interface Status {
}
