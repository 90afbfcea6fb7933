package com.alipay.android.phone.falcon.idcard;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.android.phone.falcon.idcard.util.falconLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Confirm-button handler after a capture. It records the result and saves the source image, then
 * either moves to the second card side or finishes.
 */
class ConfirmCaptureClickListener implements View.OnClickListener
{
    final IdCardPhoto activity;

    ConfirmCaptureClickListener(final IdCardPhoto activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick(final View view) {
        // Taps are ignored while IsButtonWork is false.
        if (!this.activity.IsButtonWork) {
            return;
        }
        this.activity.showShotView = false;
        this.activity.card_success.setVisibility(8);
        this.activity.preview_image_country.setVisibility(8);
        this.activity.preview_image_person.setVisibility(8);
        this.activity.card_bottom_tips.setText("");
        // The code depends on inputCardType, IDCardSide and whether the shot was manual.
        if (this.activity.inputCardType == 1) {
            if (this.activity.IDCardSide == 1) {
                if (this.activity.manulTakePiture) {
                    this.activity.mRecordService.write(3034);
                }
                else {
                    this.activity.mRecordService.write(3005);
                }
            }
            else if (this.activity.manulTakePiture) {
                this.activity.mRecordService.write(1009);
            }
            else {
                this.activity.mRecordService.write(1004);
            }
        }
        else if (this.activity.manulTakePiture) {
            this.activity.mRecordService.write(1011);
        }
        else {
            this.activity.mRecordService.write(1010);
        }
        // Cleared after recording, so the next capture counts as automatic unless set again.
        this.activity.manulTakePiture = false;
        this.activity.resetCalcTime();
        this.activity.timeBegin1 = System.currentTimeMillis();
        try {
            this.activity.mCameraManager.startPreview();
        }
        catch (Exception ex) {
            falconLog.i("startPreview err");
        }
        this.activity.mTakepicButton.setVisibility(8);
        this.activity.startScan();
        this.activity.preview_image.setImageDrawable(null);
        this.activity.resetCount();
        try {
            this.activity.imgOutputStream = new ByteArrayOutputStream();
            // This result replaces the empty stream assigned just before. A failed save (a null
            // stream) skips the size record, and the flow still continues.
            this.activity.imgOutputStream = ImageOperate.saveSourceImage(this.activity.bitmap);
            // record details of oversized source images
            if (this.activity.imgOutputStream.size() > 1572864) {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("image_height", String.valueOf(this.activity.bitmap.getHeight()));
                hashMap.put("image_width", String.valueOf(this.activity.bitmap.getWidth()));
                hashMap.put("image_size", String.valueOf(this.activity.imgOutputStream.size()));
                if (this.activity.inputCardType == 1) {
                    this.activity.mRecordService.write(3045, "normal-card", hashMap);
                }
                else {
                    this.activity.mRecordService.write(3045, "iterim-card", hashMap);
                }
            }
        }
        catch (Exception ex2) {}
        this.activity.DisableButton();
        this.activity.doCallBack();
        // Only a normal card on side 1 with pageNum 2 moves on to side 2. Every other case
        // completes and quits.
        if (this.activity.IDCardSide == 1 && this.activity.inputCardType == 1 && this.activity.pageNum == 2) {
            this.activity.preview_image_country.setVisibility(0);
            IdCardSeedUtils.processLog("\u70b9\u51fb\u7ee7\u7eed");
            if (this.activity.takePic) {
                this.activity.takePic = false;
            }
            // The side is switched before the response is reset and given the new side, so later
            // detection targets side 2.
            this.activity.IDCardSide = 2;
            this.activity.mResponse.resetResponse();
            this.activity.mResponse.setinputCardSide(this.activity.IDCardSide);
            this.activity.cancel_status = 5;
            this.activity.firstTimeResponse = true;
            this.activity.versoSideDetected = false;
            this.activity.lastAlgorithmTime = 0L;
            // The next step runs on card_success after an 800 ms delay, and this handler returns
            // without quitting.
            this.activity.card_success.postDelayed(new SwitchToEmblemSideRunnable(this), 800L);
            return;
        }
        this.activity.preview_image.setVisibility(8);
        IdCardSeedUtils.processLog("\u70b9\u51fb\u5b8c\u6210");
        this.activity.mImageButton1.setVisibility(8);
        this.activity.mImageButton1.setClickable(false);
        // completeFlag is set before Quit runs.
        this.activity.completeFlag = true;
        this.activity.isInShowResult = false;
        this.activity.Quit();
    }
}
