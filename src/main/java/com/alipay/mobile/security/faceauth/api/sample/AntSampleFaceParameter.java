package com.alipay.mobile.security.faceauth.api.sample;

import com.alipay.mobile.security.faceauth.api.AntDetectParameter;

/** The request of a face sample (a check that records the face rather than compares it). */
public class AntSampleFaceParameter extends AntDetectParameter {
}
