package com.alipay.android.phone.falcon.idcard;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.idcard.util.falconLog;
import com.alipay.mobile.commonui.widget.APNormalPopDialog$OnClickNegativeListener;

/**
 * Negative-button handler that switches to manual capture. It never calls startScan, so scanning
 * is not resumed here.
 */
class IdCardPhoto$13 implements APNormalPopDialog$OnClickNegativeListener
{
    final IdCardPhoto this$0;

    IdCardPhoto$13(final IdCardPhoto this$0) {
        this.this$0 = this$0;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick() {
        falconLog.i("\u624b\u52a8\u62cd\u6444");
        this.this$0.chooseTakePic = true;
        // Codes follow the same precedence as the other handlers: card type 3 first, then side 1,
        // else 3053.
        if (this.this$0.startCardType == 3) {
            this.this$0.mRecordService.write(3067);
        }
        else if (this.this$0.IDCardSide == 1) {
            this.this$0.mRecordService.write(3049);
        }
        else {
            this.this$0.mRecordService.write(3053);
        }
        this.this$0.overTime3 = false;
        // Zeroing timeBegin3 instead of stamping the clock leaves timer 3 unstarted while manual
        // capture is chosen.
        this.this$0.timeBegin3 = 0L;
        this.this$0.startNextTurn();
        this.this$0.dialoging = false;
    }
}
