package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;
import java.util.Date;

/**
 * Answer to a request to extend a seed's validity: the new expiry and suggested update times, or
 * on failure the result code (80003 to 80006) for the seed index named.
 */
public class UpdateOtpExpiryResult implements Serializable {
    public boolean success;
    public int resultCode;
    public String userId;
    public String index;
    public Date expiryTime;
    public Date suggestUpdateTime;
}
