package com.alipay.android.phone.falcon.idcard;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.idcard.util.falconLog;
import com.alipay.mobile.commonui.widget.APNormalPopDialog;

/**
 * Positive-button handler that restarts timer 3 and scanning. It also resets the same face-check
 * fields as the other continue handler.
 */
class RestartTimer3ScanListener implements APNormalPopDialog.OnClickPositiveListener
{
    final IdCardPhoto activity;

    RestartTimer3ScanListener(final IdCardPhoto activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick() {
        falconLog.i("\u7ee7\u7eed\u626b\u63cf");
        // timeBegin3 and overTime3 are reset together, so timer 3 begins a fresh window.
        this.activity.timeBegin3 = System.currentTimeMillis();
        this.activity.overTime3 = false;
        this.activity.startNextTurn();
        this.activity.startScan();
        this.activity.dialoging = false;
        this.activity.faceNotPassNum = 0;
        this.activity.facePass = false;
        this.activity.hasOverNum = false;
        this.activity.faceScore = -1.0f;
        // Card type 3 takes precedence over the side check. Side 1 writes 3048, and anything else
        // writes 3052.
        if (this.activity.startCardType == 3) {
            this.activity.mRecordService.write(3066);
        }
        else if (this.activity.IDCardSide == 1) {
            this.activity.mRecordService.write(3048);
        }
        else {
            this.activity.mRecordService.write(3052);
        }
    }
}
