package com.alipay.bid.common.service.facade.gw.alive.model;

/** The image upload's answer: success, error, the picture token and the server's suggestion ("1", "2"). */
public class AliveImgUploadResult {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String token;
    public String suggestion;
}
