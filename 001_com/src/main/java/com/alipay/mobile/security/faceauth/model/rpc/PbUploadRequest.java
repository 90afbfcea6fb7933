package com.alipay.mobile.security.faceauth.model.rpc;

/** An upload of the face check's content as protobuf. */
public class PbUploadRequest extends Request {
}
