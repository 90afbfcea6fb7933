package com.alipay.android.phone.falcon.idcard;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APNormalPopDialog$OnClickPositiveListener;

/**
 * Positive-button handler of a pop dialog. It resumes scanning and clears the per-turn face-check
 * state on the outer instance.
 */
class IdCardPhoto$11 implements APNormalPopDialog$OnClickPositiveListener
{
    final IdCardPhoto this$0;

    IdCardPhoto$11(final IdCardPhoto this$0) {
        this.this$0 = this$0;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick() {
        this.this$0.overTime2 = false;
        // The timer is restarted together with clearing overTime2 just above.
        this.this$0.timeBegin2 = System.currentTimeMillis();
        this.this$0.startNextTurn();
        this.this$0.startScan();
        this.this$0.dialoging = false;
        this.this$0.faceNotPassNum = 0;
        this.this$0.facePass = false;
        this.this$0.hasOverNum = false;
        this.this$0.faceScore = -1.0f;
        // Card type 3 takes precedence over the side check. Side 1 writes 3046, and any other side
        // writes 3051.
        if (this.this$0.startCardType == 3) {
            this.this$0.mRecordService.write(3065);
        }
        else if (this.this$0.IDCardSide == 1) {
            this.this$0.mRecordService.write(3046);
        }
        else {
            this.this$0.mRecordService.write(3051);
        }
        // timeBegin3 is restarted only when mayStartLastCalc is set.
        if (this.this$0.mayStartLastCalc) {
            this.this$0.timeBegin3 = System.currentTimeMillis();
        }
    }
}
