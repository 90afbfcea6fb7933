package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;
import java.util.List;

/** One channel of a code batch: its index, its codes, and the count below which to ask for more. */
public class BatchChannelInfo implements Serializable {
    public String channelIndex;
    public int suggestUpdateNum;
    public List<BatchDynamicCode> batchDynamicCodes;
}
