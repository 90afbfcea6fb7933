package com.alipay.bid.common.service.facade.gw.config.model;

/** The config answer: success, the config as URL-safe base64 JSON and its version, or the error. */
public class FaceClientConfigGwResult {
    public boolean success;
    public String json;
    public String paramVersion;
    public String errorMsg;
}
