package com.alipay.mobile.verifyidentity.log;

/** The kind of a verification's behaviour log entry. */
public enum BehaviourIdEnum {
    /** Something happened (no user action). */
    EVENT,
    /** The user tapped something. */
    CLICKED,
    /** A page opened. */
    OPENPAGE
}
