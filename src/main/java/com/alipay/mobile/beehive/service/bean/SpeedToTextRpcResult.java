package com.alipay.mobile.beehive.service.bean;

import java.io.Serializable;

/**
 * A piece of the text of a voice message, as the speech service sends it: whether it went well
 * (result code 200), the text so far, the server's time stamp, and whether it is the last piece.
 */
public class SpeedToTextRpcResult implements Serializable {
    public boolean success;
    public int resultCode;
    public String resultDesc;
    public String result;
    public String timestamp;
    public boolean isFinished;

    @Override
    public String toString() {
        return "SpeedToTextRpcResult{success=" + success + ", resultCode=" + resultCode + ", resultDesc=" + resultDesc
                + ", isFinished=" + isFinished + "}";
    }
}
