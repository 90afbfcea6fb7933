package com.alipay.mobile.security.securitycommon;

/**
 * The kind of a behaviour log line of the security modules.
 */
public enum UserBehaviorIdEnum {
    CLICKED,
    OPENPAGE,
    EVENT
}
