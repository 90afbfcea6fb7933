package com.alipay.android.phone.falcon.idcard;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.idcard.util.falconLog;
import com.alipay.mobile.commonui.widget.APNormalPopDialog;

/**
 * Handles the popup dialog's negative button by putting the owning IdCardPhoto into manual capture
 * and starting its next turn.
 */
class ManualCaptureListener implements APNormalPopDialog.OnClickNegativeListener
{
    final IdCardPhoto activity;

    ManualCaptureListener(final IdCardPhoto activity) {
        this.activity = activity;
        // Boolean.FALSE unboxes to false, so this body never runs; it only references
        // ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick() {
        falconLog.i("\u624b\u52a8\u62cd\u6444");
        this.activity.chooseTakePic = true;
        // Exactly one code is written: card type 3 wins over the side check, side 1 gets the
        // second, any other side the third.
        if (this.activity.startCardType == 3) {
            this.activity.mRecordService.write(3067);
        }
        else if (this.activity.IDCardSide == 1) {
            this.activity.mRecordService.write(3049);
        }
        else {
            this.activity.mRecordService.write(3053);
        }
        // The overTime3 flag and timeBegin3 start time are reset before startNextTurn runs.
        this.activity.overTime3 = false;
        this.activity.timeBegin3 = 0L;
        this.activity.startNextTurn();
        // The dialoging flag is cleared only after the next turn has been started.
        this.activity.dialoging = false;
    }
}
