package com.alipay.mobile.verifyidentity.alipay.listener;

import com.alipay.mobile.verifyidentity.callback.ProdManagerListener;
import com.alipay.mobile.verifyidentity.data.ProdManagerResult;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/**
 * The end of a verification product's action started from a link ("prodmng"): the link asked for
 * no answer, so the result is only logged.
 */
public class SchemeProMngListener implements ProdManagerListener {

    @Override
    public void onResult(String action, ProdManagerResult result) {
        VerifyLogCat.i("SchemeProMngListener", "product action " + action + " ended: "
                + (result == null ? null : result.getCode()));
    }
}
