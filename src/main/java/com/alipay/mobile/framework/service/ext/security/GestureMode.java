package com.alipay.mobile.framework.service.ext.security;

/** How the gesture (pattern lock) guards the program: not at all, at every start, or only where it matters (convenient). */
public enum GestureMode {
    NONE,
    NORMAL,
    CONVENIENT
}
