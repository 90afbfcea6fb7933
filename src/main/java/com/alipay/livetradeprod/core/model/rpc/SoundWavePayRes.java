package com.alipay.livetradeprod.core.model.rpc;

import com.alipay.livetradeprod.core.model.base.OnsiteBaseRes;

public class SoundWavePayRes extends OnsiteBaseRes {
    public String tradeNo;
}
