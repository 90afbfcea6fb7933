package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;

/**
 * Report of the pay codes shown on this device: the code batch, the code on screen and the used
 * codes not yet reported (comma separated).
 */
public class SendCtuRequest implements Serializable {
    public String batchId;
    public String currShowCode;
    public String unReportM2Codes;
}
