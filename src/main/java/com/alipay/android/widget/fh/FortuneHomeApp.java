/*
 * Forwards launch parameters of this micro application to the fortune data processor. onCreate and
 * onRestart both pass their extras to dispatch, which reads the string keys type, cardTypeId,
 * toast and source and hands them to notifyProcess. The other lifecycle callbacks do nothing.
 */
package com.alipay.android.widget.fh;

import android.os.Bundle;

import com.alipay.android.widget.fh.service.FortuneDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.mobile.framework.app.ActivityApplication;

public class FortuneHomeApp extends ActivityApplication {

    public void dispatch(Bundle bundle) {
        // A null bundle carries no parameters, so nothing is forwarded and no refresh is
        // requested.
        if (bundle == null) {
            return;
        }

        FortuneDebugLogger.debug("FortuneHomeApp", "dispatch params ");
        String type = bundle.getString("type");
        String cardTypeId = bundle.getString("cardTypeId");
        String toast = bundle.getString("toast");
        String source = bundle.getString("source");
        FortuneDataProcessor.getInstance().notifyProcess(type, cardTypeId, toast, source);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle extras) {
    }

    @Override
    protected void onCreate(Bundle extras) {
        dispatch(extras);
    }


    @Override
    protected void onRestart(Bundle extras) {
        dispatch(extras);
    }

    @Override
    public String getEntryClassName() {
        return null;
    }
}
