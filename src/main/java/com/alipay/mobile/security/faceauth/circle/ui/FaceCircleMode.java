package com.alipay.mobile.security.faceauth.circle.ui;

/** The face circle's mode: a login, or a check by default. */
public enum FaceCircleMode {
    LOGIN, DEFAULT
}
