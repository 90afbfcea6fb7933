/*
 * Base for actions that also report results from wallet card steps: its request adds those results
 * to the extend params, and checkWalletResult checks a wallet service's JSON reply.
 */
package com.alipay.mobile.citycard.action.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.rpc.ApplyRequest;
import com.alipay.mobile.common.utils.StringUtils;

public abstract class WalletServiceAction<T> extends BizAction<T> {

    public WalletServiceAction() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Passes only when the reply's resultCode field is the string 0; otherwise a plain
     * RuntimeException is thrown, which runAction reports as UNKNOWN with the system error
     * message.
     */
    public static void checkWalletResult(String response) {
        boolean resultOk = false;
        JSONObject obj = JSON.parseObject(response);
        if ("0".equalsIgnoreCase(obj.getString("resultCode"))) {
            resultOk = true;
        }
        if (!resultOk) {
            throw new RuntimeException("call wallet service failure!");
        }
    }

    @Override
    public final ApplyRequest buildRequest(BizContextModel bizContext, CardInfoModel cardInfoModel) {
        ApplyRequest request = super.buildRequest(bizContext, cardInfoModel);

        if (StringUtils.isNotBlank(bizContext.getCplcResult())) {
            request.extendParams.put("cplc", bizContext.getCplcResult());
        }

        if (StringUtils.isNotBlank(bizContext.getCardPersoResult())) {
            request.extendParams.put("cardPerso", bizContext.getCardPersoResult());
        }

        if (StringUtils.isNotBlank(bizContext.getLoadInstallResult())) {
            request.extendParams.put("loadInstall", bizContext.getLoadInstallResult());
        }

        if (StringUtils.isNotBlank(bizContext.getCardTopupResult())) {
            request.extendParams.put("cardTopup", bizContext.getCardTopupResult());
        }

        return request;
    }
}
