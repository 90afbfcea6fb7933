package com.alipay.mobile.security.faceauth.model.rpc;

import okio.ByteString;

/** Info of the face check sent as protobuf; a monitor request (isMonitor) tells no one of its answer. */
public class ProtoBufferRequest extends Request {
    public boolean isMonitor;
    public String bisToken;
    public ByteString content;
    public ByteString contentSig;
    public ByteString behavLog;
    public ByteString behavLogSig;
}
