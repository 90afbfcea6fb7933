/*
 * Carries one received NotifierInfo as IPushProcessData input for ProtocolProcessor; the field is
 * final.
 */
package com.alipay.pushsdk.direct.data;

import com.alipay.pushsdk.data.NotifierInfo;

/**
 * push协议数据读取实体
 * 
 */
public final class ProtocolData implements IPushProcessData {
    public final NotifierInfo notifierInfo;

    public ProtocolData(NotifierInfo notifierInfo) {
        this.notifierInfo = notifierInfo;
    }
}
