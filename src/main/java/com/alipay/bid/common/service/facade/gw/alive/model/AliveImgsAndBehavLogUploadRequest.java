package com.alipay.bid.common.service.facade.gw.alive.model;

/** The upload of a face check's images and its behaviour log (base64 JSON, with its key when encrypted). */
public class AliveImgsAndBehavLogUploadRequest {
    public AliveImage[] aliveImgs;
    public AliveImage[] validImgs;
    public String behavLogJson;
    public String encodeKey;
    public String vtoken;
}
