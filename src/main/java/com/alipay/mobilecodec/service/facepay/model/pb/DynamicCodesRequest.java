package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;

/** Request for more codes of a mode 2 batch channel on the device's tid. */
public class DynamicCodesRequest implements Serializable {
    public String batchId;
    public String channelIndex;
    public String tid;
}
