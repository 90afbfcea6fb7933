package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

/** What a report to the link server tells. */
public enum MmtpReportMsgType implements ProtoEnum {
    REPORT_RECEIVED_MSG_ID(1);

    private final int value;

    MmtpReportMsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
