/*
 * Turns one face frame into a flat map of strings for the face-slice record, covering quality,
 * brightness, face box, head angles, eye and mouth measures, blur, occlusion, integrity, glasses,
 * device angle and light.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.graphics.RectF;

import com.alipay.mobile.security.faceauth.api.FaceFrame;

import java.util.HashMap;
import java.util.Map;

public class FaceFrameUtil {
    /**
     * Returns null for a null frame. Values become text through string concatenation, so a float
     * quality of 0.85f is stored as "0.85".
     */
    public static Map<String, String> getFaceParam(FaceFrame faceFrame) {
        if(faceFrame == null) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        result.put("fquality", "" + faceFrame.getFaceQuality());
        result.put("flight", "" + faceFrame.getBrightness());

        RectF rectF = faceFrame.getFacePos();
        // Without a face box the three box keys are still written, as empty strings, so every
        // record has the same keys. With a box, only width, left and top are kept: a box from x =
        // 100 to x = 300 gives frectwidth "200.0" and frectX "100.0".
        if(rectF != null) {
            result.put("frectwidth", "" + rectF.width());
            result.put("frectX", "" + rectF.left);
            result.put("frectY", "" + rectF.top);
        } else {
            result.put("frectwidth", "");
            result.put("frectX", "");
            result.put("frectY", "");
        }

        result.put("facePitch", "" + faceFrame.getPitchAngle());
        result.put("faceYaw", "" + faceFrame.getYawAngle());
        result.put("faceEyeLeftDet", "" + faceFrame.getEyeLeftDet());
        result.put("faceEyeRightDet", "" + faceFrame.getEyeRightDet());
        result.put("faceMouthDet", "" + faceFrame.getMouthDet());
        result.put("faceEyeLeftHwratio", "" + faceFrame.getLeftEyeHwratio());
        result.put("faceEyeRightHwratio", "" + faceFrame.getRightEyeHwratio());
        result.put("faceGaussian", "" + faceFrame.getGaussianBlur());
        result.put("faceMotion", "" + faceFrame.getMotionBlur());
        result.put("faceMouthOcclusion", "" + faceFrame.getMouthOcclusion());
        result.put("faceEyeLeftOcclusion", "" + faceFrame.getEyeLeftOcclussion());
        result.put("faceEyeRightOcclusion", "" + faceFrame.getEyeRightOcclussion());
        result.put("integrity", "" + faceFrame.getIntegrity());
        result.put("glasses", "" + faceFrame.getWearGlass());

        result.put("fgyroangle", "" + faceFrame.getFgyroangle());

        result.put("deviceLight", "" + faceFrame.getDeviceLight());

        return result;
    }
}
