package com.alipay.mobile.security.faceauth;

/** The face algorithm service of the bio framework (looked up by this interface). */
public interface FaceService {
}
