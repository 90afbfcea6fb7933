package com.alipay.android.phone.falcon.idcard;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.idcard.util.falconLog;
import com.alipay.mobile.commonui.widget.APNormalPopDialog$OnClickPositiveListener;

/**
 * Positive-button handler that restarts timer 3 and scanning. It also resets the same face-check
 * fields as the other continue handler.
 */
class IdCardPhoto$12 implements APNormalPopDialog$OnClickPositiveListener
{
    final IdCardPhoto this$0;

    IdCardPhoto$12(final IdCardPhoto this$0) {
        this.this$0 = this$0;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick() {
        falconLog.i("\u7ee7\u7eed\u626b\u63cf");
        // timeBegin3 and overTime3 are reset together, so timer 3 begins a fresh window.
        this.this$0.timeBegin3 = System.currentTimeMillis();
        this.this$0.overTime3 = false;
        this.this$0.startNextTurn();
        this.this$0.startScan();
        this.this$0.dialoging = false;
        this.this$0.faceNotPassNum = 0;
        this.this$0.facePass = false;
        this.this$0.hasOverNum = false;
        this.this$0.faceScore = -1.0f;
        // Card type 3 takes precedence over the side check. Side 1 writes 3048, and anything else
        // writes 3052.
        if (this.this$0.startCardType == 3) {
            this.this$0.mRecordService.write(3066);
        }
        else if (this.this$0.IDCardSide == 1) {
            this.this$0.mRecordService.write(3048);
        }
        else {
            this.this$0.mRecordService.write(3052);
        }
    }
}
