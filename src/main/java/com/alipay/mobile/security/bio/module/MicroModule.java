package com.alipay.mobile.security.bio.module;

/** The bio module a face detector is made for (AntDetectFactory.create's module). */
public class MicroModule {
}
