/*
 * Lists three operation modes as plain enum constants with no fields or behavior.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

/**
 * 操作模式。
 * 
 */
public enum ActionMode {
    ONLYFACE,
    SELFFACE,
    FPPFACE
}
