package com.alipay.bis.common.service.facade.gw.pbmodel.upload;

import okio.ByteString;

/** The upload of a verification's content and behaviour log (each encrypted, with its signature). */
public class BisUploadGwRequest {
    public String bisToken;
    public ByteString content;
    public ByteString contentSig;
    public ByteString behavLog;
    public ByteString behavLogSig;
}
