package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;

/** Answer to a request for more codes of a batch channel (result codes 80001, 80002 on failure). */
public class DynamicCodesResult implements Serializable {
    public boolean success;
    public int resultCode;
    public String userId;
    public String batchId;
    public BatchChannelInfo batchChannelInfo;
}
