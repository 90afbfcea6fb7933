package com.alipay.mobile.security.faceauth.model.rpc;

/**
 * An upload of the face check's content as JSON, with the key it is encrypted for; only the
 * behaviour (isOnlyBehavior) tells no one of its answer.
 */
public class JsonUploadRequest extends Request {
    public String publicKey;
    public boolean isOnlyBehavior;
}
