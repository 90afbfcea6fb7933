package com.alipay.mobile.security.faceauth.api;

/** The face quality engine's answer to a start or a frame. */
public enum RESULT {
    START_SUCCESS
}
