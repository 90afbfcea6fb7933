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
class IdCardPhoto$5 implements View.OnClickListener
{
    final IdCardPhoto this$0;

    IdCardPhoto$5(final IdCardPhoto this$0) {
        this.this$0 = this$0;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    @Override
    public void onClick(final View view) {
        // Taps are ignored while IsButtonWork is false.
        if (!this.this$0.IsButtonWork) {
            return;
        }
        this.this$0.showShotView = false;
        this.this$0.card_success.setVisibility(8);
        this.this$0.preview_image_country.setVisibility(8);
        this.this$0.preview_image_person.setVisibility(8);
        this.this$0.card_bottom_tips.setText("");
        // The code depends on inputCardType, IDCardSide and whether the shot was manual.
        if (this.this$0.inputCardType == 1) {
            if (this.this$0.IDCardSide == 1) {
                if (this.this$0.manulTakePiture) {
                    this.this$0.mRecordService.write(3034);
                }
                else {
                    this.this$0.mRecordService.write(3005);
                }
            }
            else if (this.this$0.manulTakePiture) {
                this.this$0.mRecordService.write(1009);
            }
            else {
                this.this$0.mRecordService.write(1004);
            }
        }
        else if (this.this$0.manulTakePiture) {
            this.this$0.mRecordService.write(1011);
        }
        else {
            this.this$0.mRecordService.write(1010);
        }
        // Cleared after recording, so the next capture counts as automatic unless set again.
        this.this$0.manulTakePiture = false;
        this.this$0.resetCalcTime();
        this.this$0.timeBegin1 = System.currentTimeMillis();
        try {
            this.this$0.mCameraManager.startPreview();
        }
        catch (Exception ex) {
            falconLog.i("startPreview err");
        }
        this.this$0.mTakepicButton.setVisibility(8);
        this.this$0.startScan();
        this.this$0.preview_image.setImageDrawable(null);
        this.this$0.resetCount();
        try {
            this.this$0.imgOutputStream = new ByteArrayOutputStream();
            // This result replaces the empty stream assigned just before. A failed save (a null
            // stream) skips the size record, and the flow still continues.
            this.this$0.imgOutputStream = ImageOperate.saveSourceImage(this.this$0.bitmap);
            // record details of oversized source images
            if (this.this$0.imgOutputStream.size() > 1572864) {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("image_height", String.valueOf(this.this$0.bitmap.getHeight()));
                hashMap.put("image_width", String.valueOf(this.this$0.bitmap.getWidth()));
                hashMap.put("image_size", String.valueOf(this.this$0.imgOutputStream.size()));
                if (this.this$0.inputCardType == 1) {
                    this.this$0.mRecordService.write(3045, "normal-card", hashMap);
                }
                else {
                    this.this$0.mRecordService.write(3045, "iterim-card", hashMap);
                }
            }
        }
        catch (Exception ex2) {}
        this.this$0.DisableButton();
        this.this$0.doCallBack();
        // Only a normal card on side 1 with pageNum 2 moves on to side 2. Every other case
        // completes and quits.
        if (this.this$0.IDCardSide == 1 && this.this$0.inputCardType == 1 && this.this$0.pageNum == 2) {
            this.this$0.preview_image_country.setVisibility(0);
            IdCardSeedUtils.processLog("\u70b9\u51fb\u7ee7\u7eed");
            if (this.this$0.takePic) {
                this.this$0.takePic = false;
            }
            // The side is switched before the response is reset and given the new side, so later
            // detection targets side 2.
            this.this$0.IDCardSide = 2;
            this.this$0.mResponse.resetResponse();
            this.this$0.mResponse.setinputCardSide(this.this$0.IDCardSide);
            this.this$0.cancel_status = 5;
            this.this$0.firstTimeResponse = true;
            this.this$0.versoSideDetected = false;
            this.this$0.lastAlgorithmTime = 0L;
            // The next step runs on card_success after an 800 ms delay, and this handler returns
            // without quitting.
            this.this$0.card_success.postDelayed(new IdCardPhoto$5$1(this), 800L);
            return;
        }
        this.this$0.preview_image.setVisibility(8);
        IdCardSeedUtils.processLog("\u70b9\u51fb\u5b8c\u6210");
        this.this$0.mImageButton1.setVisibility(8);
        this.this$0.mImageButton1.setClickable(false);
        // completeFlag is set before Quit runs.
        this.this$0.completeFlag = true;
        this.this$0.isInShowResult = false;
        this.this$0.Quit();
    }
}
