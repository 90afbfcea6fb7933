package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;
import java.util.Date;

/** Answer to a shown-codes report; with result code "80008" it carries the new safety time. */
public class SendCtuResult implements Serializable {
    public boolean success;
    public String resultCode;
    public Date safetyTime;
}
