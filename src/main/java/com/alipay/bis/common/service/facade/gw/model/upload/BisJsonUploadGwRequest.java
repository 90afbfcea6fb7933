package com.alipay.bis.common.service.facade.gw.model.upload;

/** The JSON upload of a verification's content and behaviour log (each encoded, with its signature). */
public class BisJsonUploadGwRequest {
    public String bisToken;
    public String content;
    public String contentSig;
    public String behavLog;
    public String behavLogSig;
}
