package com.alipay.mobile.security.faceauth.model.rpc;

/** Info of the face check sent as protobuf; a monitor request (isMonitor) tells no one of its answer. */
public class ProtoBufferRequest extends Request {
    public boolean isMonitor;
}
