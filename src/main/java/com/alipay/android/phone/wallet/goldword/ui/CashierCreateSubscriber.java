/*
 * Handles the result of the cashier-mode create call that MainActivity.createCashierCrowd starts.
 * On success the response goes to the activity's payInCashier. On failure with code 2574 the
 * subscriber adopts the server's product code, persists it and broadcasts ProdCodeChanged. Other
 * failures renew the request id and show an alert unless the RPC framework handled a follow
 * action. The subscriber reads and writes the activity's package-private fields directly,
 * including prodCode and sendButton.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;

class CashierCreateSubscriber extends RpcSubscriber<CreateResponse> {

    CashierCreateSubscriber(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onFail(CreateResponse createresponse)
    {
        Logger.rpcLogger.info7(createresponse);
        // A null response is never treated as 2574, so it always takes the generic branch, where
        // the alert falls back to err_default.
        if(createresponse != null && TextUtils.equals(createresponse.code, "2574"))
        {
            if(!TextUtils.isEmpty(createresponse.desc))
                activity.alert("", createresponse.desc, activity.getString(R.string.confirm), null, null, null);
            // The new code is kept on the activity and in preferences, so onCreate can fall back
            // to it when remote config gives none. The null-payload event makes
            // MainActivity.onEvent rebuild the mode views from saved data.
            activity.prodCode = createresponse.prodCode;
            SharedPreferencesMgr.setLastProdCode(activity.prodCode);
            EventBusManager.getInstance().post(null, "ProdCodeChanged");
        } else
        {
            // Any other failure ends this attempt, so the next send carries a fresh requestId.
            activity.regenerateRequestId();
            if(!RpcUtil.handleFollowAction(this, createresponse))
            {
                // Code 254 gets the offline alert. Anything else shows the response description,
                // or err_default when it is missing.
                if(activity.isSwitchOff(createresponse))
                    activity.showOfflineAlert();
                else
                    activity.alert("", (createresponse == null || TextUtils.isEmpty(createresponse.desc)) ? activity.getString(R.string.err_default) : createresponse.desc, activity.getString(R.string.confirm), null, null, null);
            }
        }
    }

    @Override
    protected void onFinishStart()
    {
        activity.sendButton.setEnabled(true);
    }

    @Override
    protected void onSuccess(CreateResponse createresponse)
    {
        activity.payInCashier(createresponse);
    }

    final MainActivity activity;
}
