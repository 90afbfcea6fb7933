/*
 * Handles the getVoucherResult bridge action from web pages. It reads success, voucherId and
 * shopId from the event's JSON parameters and broadcasts a local intent when success is "true" in
 * any letter case. It records a click tracking event whether or not the voucher was granted. The
 * broadcast goes through LocalBroadcastManager on the application's base context, so only
 * receivers registered that way in this process get it. Every other action is left unhandled, and
 * interception never claims an event.
 */
package com.alipay.android.phone.wallet.o2ointl.h5;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.behavor.O2oTrackHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class O2oIntlH5Plugin extends H5SimplePlugin {

    public static final String GET_VOUCHER_RESULT = "getVoucherResult";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(GET_VOUCHER_RESULT);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        boolean returnValue = false;
        // Returning true marks the event as consumed; any other action returns false.
        if (GET_VOUCHER_RESULT.equals(action)) {
            JSONObject param = event.getParam();
            String success = param.getString("success");
            String voucherId = param.getString("voucherId");
            String siteId = param.getString("shopId");
            LogCatLog.d("O2oIntlH5Plugin" , "领券结果是: "+ success + "voucherId: "+ voucherId +"shopId: " + siteId);
            // The flag arrives as a string, so null, "false" or any other text skips the
            // broadcast, while "TRUE" or "True" still passes.
            if (success != null && success.equalsIgnoreCase("true")){
                Intent intent = new Intent();
                intent.setAction("com.alipay.android.phone.wallet.o2ointl.base.H5.PUBLISH_VOUCHER_SUCCESS");
                intent.putExtra("voucherId" , voucherId);
                // The shopId value is sent as areaCode, with areaType fixed to SHOP.
                intent.putExtra("areaCode" , siteId);
                intent.putExtra("areaType" , "SHOP");

                LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getBaseContext()).sendBroadcast(intent);
                LogCatLog.d("O2oIntlH5Plugin" , "onGetVoucherResult 发送广播");
            }

            // Tracking uses the shop id as parameter 2 and the voucher id as parameter 3.
            O2oTrackHelper.newInstance("UC_Global_046" , "button_get_coupon").setParam1AsSiteId().setParam2(siteId).
                    setParam3(voucherId).click();
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {

    }
}
