/*
 * Starts an ID card capture screen or an identification screen on request, and passes their
 * results back to the callers that asked. recognizeIdCard replaces the stored callbacks with the
 * new caller, turns the extras into a page count and a starting side, and launches one of two
 * activities. Later, doCallBack hands a result bundle to every stored callback and, depending on
 * the variant, empties the list. That list is the only state shared between the request path and
 * the result path.
 */
package com.alipay.android.phone.falcon.idcard;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class IdCardRecognizeServiceImpl extends IdCardRecognizeService {

    /**
     * Holds the callbacks waiting for a result. recognizeIdCard leaves at most one here; clear and
     * doCallBack(Bundle) empty it.
     */
    ArrayList callbackList = new ArrayList();

    public IdCardRecognizeServiceImpl() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    /**
     * @see com.alipay.android.phone.falcon.idcard.IdCardRecognizeService#clear()
     */
    @Override
    public void clear() {
        callbackList.clear();
    }

    /**
     * @see com.alipay.android.phone.falcon.idcard.IdCardRecognizeService#doCallBack(android.os.Bundle)
     */
    @Override
    public void doCallBack(Bundle bundle) {
        IdCardRecognizeCallBack callback;
        // The onResult call sits in the loop's update clause, so each callback read in the body
        // gets the bundle before hasNext is checked again. The list is emptied afterwards, so a
        // later result reaches nobody.
        for (Iterator iterator = callbackList.iterator(); iterator.hasNext(); callback
            .onResult(bundle)) {
            callback = (IdCardRecognizeCallBack) iterator.next();
        }

        callbackList.clear();
    }

    /**
     * @see com.alipay.android.phone.falcon.idcard.IdCardRecognizeService#doCallBack(android.os.Bundle, boolean)
     */
    @Override
    public void doCallBack(Bundle bundle, boolean flag) {
        IdCardRecognizeCallBack callback;
        for (Iterator iterator = callbackList.iterator(); iterator.hasNext(); callback
                .onResult(bundle)) {
            callback = (IdCardRecognizeCallBack) iterator.next();
        }

        // With flag false the callbacks stay registered and also receive later results.
        if (flag)
            callbackList.clear();
    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    /**
     * @see com.alipay.android.phone.falcon.idcard.IdCardRecognizeService#recognizeIdCard(IdCardRecognizeCallBack, android.os.Bundle)
     */
    @Override
    public void recognizeIdCard(IdCardRecognizeCallBack callBack, Bundle extras) {
        String ActivityChange = null;
        String captureType = "";
        int idCardSide = 0;
        // Clearing first means only the latest caller is notified; a null callBack leaves the list
        // empty.
        callbackList.clear();
        if (callBack != null) {
            callbackList.add(callBack);
        }
        try {
            // If extras is null these reads throw, the catch absorbs it, and the null check below
            // returns without launching anything. A missing key gives a null string or side 0.
            ActivityChange = extras.getString(IdCardConstants.ActivityChange);
            captureType = extras.getString("captureType");
            idCardSide = extras.getInt("IDCardSide");
        } catch (Exception e) {
        }

        if (extras == null) {
            return;
        }
        // The trust package value goes to the identification screen with the extras untouched; any
        // other value sets pageNum and IDCardSide for the capture screen. Example: with no
        // captureType and side 0, the screen gets pageNum 2 and IDCardSide 1.
        if ("com.alipay.android.phone.wallet.trust".equals(ActivityChange)) {
            startIdentifiActivity(extras);
        } else {
            //仅拍1面
            if (idCardSide == 3) {
                extras.putInt("pageNum", 1);
                extras.putInt("IDCardSide", 3);
            } else {
                if ("Portrait".equals(captureType)) {// 人像面
                    extras.putInt("pageNum", 1);
                    extras.putInt("IDCardSide", 1);
                } else if ("Emble".equals(captureType)) {// 国徽（国微）面
                    extras.putInt("pageNum", 1);
                    extras.putInt("IDCardSide", 2);
                } else { //正反面
                    extras.putInt("pageNum", 2);
                    extras.putInt("IDCardSide", 1);
                }
            }
            startIdCardRecognizeActivity(extras);
        }
    }

    private void startIdCardRecognizeActivity(Bundle extras) {
        ComponentName componentname = new ComponentName(LauncherApplicationAgent.getInstance()
            .getPackageName(), "com.alipay.android.phone.falcon.idcard.IdCardPhoto");
        Intent intent = new Intent();
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which the platform requires when an
        // activity is started from an application context, as below.
        intent.setFlags(0x10000000);
        intent.setComponent(componentname);
        if (extras == null) {
            extras = new Bundle();
        }
        intent.putExtras(extras);
        getMicroApplicationContext().getApplicationContext().startActivity(intent);
    }

    private void startIdentifiActivity(Bundle extras) {
        //人脸识别界面
        ComponentName componentname = new ComponentName(LauncherApplicationAgent.getInstance()
            .getPackageName(),
            "com.alipay.android.phone.falcon.identification.IdentificationActivity");
        Intent intent = new Intent();
        intent.setFlags(0x10000000);
        intent.setComponent(componentname);
        if (extras == null) {
            extras = new Bundle();
        }
        intent.putExtras(extras);
        getMicroApplicationContext().getApplicationContext().startActivity(intent);
    }
}
