package com.alipay.pushsdk.replays.performance;

/**
 * The record MsgRecorder uploads for each message state change.
 */
public class MsgRecordPerformance extends MsgPerformanceBase {

    @Override
    public String getMsgSubType() {
        return "pmsg_replay";
    }
}
