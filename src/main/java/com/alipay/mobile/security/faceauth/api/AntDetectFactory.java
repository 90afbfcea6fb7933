package com.alipay.mobile.security.faceauth.api;

import android.content.Context;

import com.alipay.mobile.security.bio.module.MicroModule;

/** Makes the face detector of a bio module (type 0: the face check with its pages). */
public class AntDetectFactory {

    public static AntDetector create(Context context, int type, MicroModule module) {
        return new AntDetector(context);
    }
}
