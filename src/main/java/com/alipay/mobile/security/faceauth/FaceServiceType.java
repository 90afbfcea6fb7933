package com.alipay.mobile.security.faceauth;

/**
 * Which face check service a detection serves, which picks its upload and record services:
 * VERIFY (the verified identity check), INDEPEND (the stand-alone check) and UNVERIFY (the check
 * without a verified identity).
 */
public enum FaceServiceType {
    VERIFY,
    INDEPEND,
    UNVERIFY
}
