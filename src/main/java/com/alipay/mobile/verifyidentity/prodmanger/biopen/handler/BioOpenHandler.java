package com.alipay.mobile.verifyidentity.prodmanger.biopen.handler;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.verifyidentity.callback.ProdManagerListener;
import com.alipay.mobile.verifyidentity.data.ProdManagerResult;
import com.alipay.mobile.verifyidentity.prod.manager.engine.ProductManagerEngine;

/** Opens a bio product through the product manager and reports its result code and whether it opened. */
public class BioOpenHandler {

    public interface BioOpenCallback {
        void onBioOpenResult(String code, boolean success);
    }

    private final Context context;

    public BioOpenHandler(Context context) {
        this.context = context;
    }

    public void openBio(String token, String module, String action, Bundle params, final BioOpenCallback callback) {
        ProductManagerEngine.getInstance(this.context).startProduct(token, module, action, params, new ProdManagerListener() {
            @Override
            public void onResult(String act, ProdManagerResult result) {
                String code = result == null ? null : result.getCode();
                callback.onBioOpenResult(code, "1000".equals(code));
            }
        });
    }
}
