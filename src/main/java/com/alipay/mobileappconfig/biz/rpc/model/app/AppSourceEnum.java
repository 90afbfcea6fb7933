/*
 * Wire protobuf enum of where an app comes from; each constant carries a fixed wire number from 1
 * to 4, which getValue returns for encoding.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.ProtoEnum;

/**
 * ALIPAY；       支付宝自建应用；
 *          ALIBABA；    阿里系应用；
 *          THIRDPARTY； 第三方应用；
 *          WIDGET；     小组件应用；
 */
public enum AppSourceEnum implements ProtoEnum {
    ALIPAY(1),
    ALIBABA(2),
    THIRDPARTY(3),
    WIDGET(4);

    private final int value;

    private AppSourceEnum(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
