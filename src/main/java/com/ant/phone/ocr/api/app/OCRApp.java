/*
 * Micro-application whose lifecycle hooks log each callback. onStart and onRestart each build the
 * same bank-card request and launch an OCR session through the MMOCRManager singleton, using the
 * framework's current top activity as the launch context. Both launches share one callback, which
 * only logs the result it receives.
 */
package com.ant.phone.ocr.api.app;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.ant.phone.ocr.api.manager.MMOCRManager;
import com.ant.phone.ocr.api.manager.MMOCRManager.MMOCRCallback;
import com.ant.phone.ocr.api.manager.MMOCRManager.OCRRequest;
import com.ant.phone.ocr.api.manager.MMOCRManager.OCRResult;

/**
 * OCR微应用
 */
public class OCRApp extends ActivityApplication {
    private static final String TAG = "OCRApp";

    /** OCR回调 */
    MMOCRCallback mOCRCallback = new MMOCRCallback() {
        // Shared by both launches below; whatever code the result carries is only logged, and
        // nothing is passed back to the caller.
        @Override
        public void onResult(OCRResult result) {
            LogCatLog.i(TAG, "onResult.result:" + result);
        }
    };

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        LogCatLog.i(TAG, "onCreate....");
    }

    @Override
    protected void onDestroy(Bundle paramBundle) {
        LogCatLog.i(TAG, "onDestroy....");
    }

    @Override
    protected void onRestart(Bundle paramBundle) {
        LogCatLog.i(TAG, "onRestart....");
        // startOCR needs an Activity to start OCRActivity from, so the framework's current top
        // activity is fetched here.
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        OCRRequest reqObj = new OCRRequest();
        reqObj.bizId = "MMTest";
        reqObj.bizType = MMOCRManager.BIZ_TYPE_BANK_CARD_RECOGNIZE;
        // Each restart takes a new task slot in the manager; the returned task id is discarded
        // here.
        MMOCRManager.getInstance().startOCR(microApplicationContext.getTopActivity().get(), reqObj, mOCRCallback);
    }

    @Override
    protected void onStart() {
        LogCatLog.i(TAG, "onStart....");
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        // Same request as in onRestart, so a first start and every later restart each open a
        // bank-card OCR session.
        OCRRequest reqObj = new OCRRequest();
        reqObj.bizId = "MMTest";
        reqObj.bizType = MMOCRManager.BIZ_TYPE_BANK_CARD_RECOGNIZE;
        MMOCRManager.getInstance().startOCR(microApplicationContext.getTopActivity().get(), reqObj, mOCRCallback);
    }

    @Override
    protected void onStop() {
        LogCatLog.i(TAG, "onStop....");
    }
}
