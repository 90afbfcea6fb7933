package com.alipay.android.phone.falcon.idcard;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APNormalPopDialog;

/**
 * Positive-button handler of a pop dialog. It resumes scanning and clears the per-turn face-check
 * state on the outer instance.
 */
class RestartTimer2ScanListener implements APNormalPopDialog.OnClickPositiveListener
{
    final IdCardPhoto activity;

    RestartTimer2ScanListener(final IdCardPhoto activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick() {
        this.activity.overTime2 = false;
        // The timer is restarted together with clearing overTime2 just above.
        this.activity.timeBegin2 = System.currentTimeMillis();
        this.activity.startNextTurn();
        this.activity.startScan();
        this.activity.dialoging = false;
        this.activity.faceNotPassNum = 0;
        this.activity.facePass = false;
        this.activity.hasOverNum = false;
        this.activity.faceScore = -1.0f;
        // Card type 3 takes precedence over the side check. Side 1 writes 3046, and any other side
        // writes 3051.
        if (this.activity.startCardType == 3) {
            this.activity.mRecordService.write(3065);
        }
        else if (this.activity.IDCardSide == 1) {
            this.activity.mRecordService.write(3046);
        }
        else {
            this.activity.mRecordService.write(3051);
        }
        // timeBegin3 is restarted only when mayStartLastCalc is set.
        if (this.activity.mayStartLastCalc) {
            this.activity.timeBegin3 = System.currentTimeMillis();
        }
    }
}
