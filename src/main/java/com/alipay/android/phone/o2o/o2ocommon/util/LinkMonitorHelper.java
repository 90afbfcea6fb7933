/*
 * Records timing phases of one named main link through the shared MainLinkRecorder, and
 * initialises the record on construction. The recording flag, set by startRecord, lets endRecord,
 * commitRecord and commitLinkNoGap act once per started phase; repeated calls do nothing until the
 * next start.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

public class LinkMonitorHelper {
    private String linkId;
    private boolean recording = false;

    public LinkMonitorHelper(String name) {
        linkId = name;
        MainLinkRecorder.getInstance().initLinkRecord(linkId);
    }

    public void commitLinkNoGap(String name) {
        if (recording) {
            recording = false;
            MainLinkRecorder.getInstance().endLinkRecordPhase(linkId, name);
            // Commits with an explicit 0L second argument, unlike commitRecord.
            MainLinkRecorder.getInstance().commitLinkRecord(linkId, 0L);
        }

    }

    /**
     * Clears the flag without telling the recorder, so pending end or commit calls do nothing.
     */
    public void cancelRecord() {
        recording = false;
    }

    /**
     * 关闭最后的阶段，并提交。recording为false时不会重复提交
     *
     * @param name 阶段名称
     */
    public void commitRecord(String name) {
        if (recording) {
            recording = false;
            MainLinkRecorder.getInstance().endLinkRecordPhase(linkId, name);
            MainLinkRecorder.getInstance().commitLinkRecord(linkId);
        }
    }

    /**
     * 关闭阶段,
     * recording为true，才能结束。
     *
     * @param name 阶段名称
     */
    public void endRecord(String name) {
        if (recording) {
            recording = false;
            MainLinkRecorder.getInstance().endLinkRecordPhase(linkId, name);
        }
    }

    /**
     * 无条件关闭阶段
     *
     * @param name 阶段名称
     */
    public void endRecordForce(String name) {
        // Neither checks nor changes the flag, so a later commitRecord can still end a phase.
        MainLinkRecorder.getInstance().endLinkRecordPhase(linkId, name);
    }

    /**
     * 开启一个阶段
     *
     * @param name 阶段名称
     */
    public void startRecord(String name) {
        recording = true;
        MainLinkRecorder.getInstance().startLinkRecordPhase(linkId, name);
    }
}
