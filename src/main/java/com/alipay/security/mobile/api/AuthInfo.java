package com.alipay.security.mobile.api;

/**
 * What a fingerprint registration leaves on the user (as JSON): the indexes of the trusted
 * fingers, the authenticator's public key, and the server's authenticate command of the attempt.
 */
public class AuthInfo {
    public String fingerIndex;
    public String pubKey;
    public String authRequest;
}
