package com.alipay.mobile.alipassapp.api;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.kabaoprod.biz.mwallet.pass.result.DeletePassResult;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * What the pass app offers other bundles: deleting one of the user's passes, presenting a pass
 * to a friend, and asking the pass list to reload.
 */
public abstract class AlipassApiService extends ExternalService {

    /** The outcome of presenting a pass. */
    public interface AlipassPresentResultCallback {
        void onResponse(boolean success, String messageCode, String memo, String memoUrl, boolean canPresent);

        void onException(String code, String msg);
    }

    public abstract DeletePassResult deleteUserPass(Activity activity, String passId);

    public abstract void presentPass(Bundle bundle, Activity activity, AlipassPresentResultCallback callback);

    public abstract void notifyPassListRefresh();
}
