package com.alipay.mobile.security.faceauth.model.rpc;

import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;
import com.squareup.wire.Message;

/** An upload of the face check's content as protobuf. */
public class PbUploadRequest extends Request {

    private Message content;
    private String publicKey;
    private BisBehavLog behavLog;

    public Message getContent() { return content; }
    public String getPublicKey() { return publicKey; }
    public BisBehavLog getBehavLog() { return behavLog; }
}
