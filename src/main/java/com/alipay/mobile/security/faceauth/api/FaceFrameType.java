package com.alipay.mobile.security.faceauth.api;

/** What a frame from the face engine is for: the face's quality (mine) or an action. */
public enum FaceFrameType {
    MINE, ACTION
}
