package com.alipay.mobile.security.faceauth.api;

/** One camera frame in YUV for the face quality engine. */
public class YUVFrame {
}
