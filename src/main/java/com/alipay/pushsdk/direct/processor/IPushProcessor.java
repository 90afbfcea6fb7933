package com.alipay.pushsdk.direct.processor;

import com.alipay.pushsdk.direct.data.IPushProcessData;

/**
 * A step of the push direct chain: it takes the data of one type (the processor before it given,
 * or null for the first) and gives the data for the next step, or null when the chain ends.
 */
public interface IPushProcessor {

    IPushProcessData doProcess(IPushProcessData data, IPushProcessor lastProcessor);
}
