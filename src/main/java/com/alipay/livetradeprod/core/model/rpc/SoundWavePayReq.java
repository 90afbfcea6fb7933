package com.alipay.livetradeprod.core.model.rpc;

import java.io.Serializable;

/** Creates and pays a trade for a code sent by sound wave. */
public class SoundWavePayReq implements Serializable {
    public String dynamicId;
    public String userId;
    public String amount;
    public String extInfos;
}
