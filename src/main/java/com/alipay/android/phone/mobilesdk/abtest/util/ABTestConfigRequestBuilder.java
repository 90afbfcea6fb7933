package com.alipay.android.phone.mobilesdk.abtest.util;

import android.content.ContextWrapper;
import android.os.Build;

import com.alipay.android.phone.mobilesdk.abtest.model.RefreshActionType;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ABTestConfigRequest;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ClientParam;

import java.util.ArrayList;

/**
 * Builds the experiment config request: the product (the app's package), the identification code
 * of the config the client holds (empty for none) and the client's params (user, refresh reason,
 * OS and app version).
 */
public class ABTestConfigRequestBuilder {

    public static ABTestConfigRequest buildRequest(String userId, String identificationCode, ContextWrapper context,
                                                   RefreshActionType actionType) {
        ABTestConfigRequest request = new ABTestConfigRequest();
        request.product_name = context == null ? "" : context.getPackageName();
        request.identification_code = identificationCode;
        request.params = new ArrayList<ClientParam>();
        request.params.add(param("userId", userId));
        request.params.add(param("refreshAction", String.valueOf(actionType)));
        request.params.add(param("osVersion", Build.VERSION.RELEASE));
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            // no version known: sent empty
        }
        request.params.add(param("productVersion", appVersion));
        return request;
    }

    private static ClientParam param(String key, String value) {
        ClientParam param = new ClientParam();
        param.key = key;
        param.value = value == null ? "" : value;
        return param;
    }
}
