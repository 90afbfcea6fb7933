package com.alipay.mobile.security.bio.workspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.bio.api.BioResponse;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;

/**
 * The screen of a bio check: it gets the check's description (JSON under
 * EXTRA_APP_DESCRIPTION of its intent) and the current bio service manager, and answers the
 * caller once (sendResponse) by the bio callback broadcast, then closes. Without a description or
 * a manager both stay null and the screen closes itself.
 */
public class BioFragmentContainer extends Activity {

    public static final String EXTRA_APP_DESCRIPTION = "com.alipay.mobile.security.bio.app.description";
    public static final String ACTION_CALLBACK = "com.alipay.mobile.security.bio.action.callback";
    public static final String EXTRA_RESPONSE = "com.alipay.mobile.security.bio.action.intent.rev";

    protected BioAppDescription mBioAppDescription;
    protected BioServiceManager mBioServiceManager;
    private boolean mResponded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String description = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_APP_DESCRIPTION);
        if (description != null) {
            mBioAppDescription = JSON.parseObject(description, BioAppDescription.class);
        }
        mBioServiceManager = BioServiceManager.getCurrentInstance();
        if (mBioAppDescription == null || mBioServiceManager == null) {
            mBioAppDescription = null;
            mBioServiceManager = null;
            finish();
        }
    }

    public BioAppDescription getAppDescription() {
        return mBioAppDescription;
    }

    /** Tells the caller the check's result (once) and closes the screen. */
    public void sendResponse(BioFragmentResponse response) {
        if (mResponded) {
            return;
        }
        mResponded = true;
        BioResponse bioResponse = new BioResponse();
        bioResponse.setSuccess(response.isSucess);
        bioResponse.setResult(response.errorCode);
        bioResponse.setResultMessage(response.resultMessage);
        bioResponse.setToken(response.token);
        Intent intent = new Intent(ACTION_CALLBACK);
        intent.putExtra(EXTRA_RESPONSE, JSON.toJSONString(bioResponse));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /** Closes the screen; without animation the closing runs no transition. */
    public void finishActivity(boolean animation) {
        finish();
        if (!animation) {
            overridePendingTransition(0, 0);
        }
    }
}
