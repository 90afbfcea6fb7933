package com.alipay.mobile.verifyidentity.callback;

import com.alipay.mobile.verifyidentity.data.ProdManagerResult;

/**
 * Told the end of an action of the verification products' manager (opening or closing a way to
 * verify, such as fingerprint or face).
 */
public interface ProdManagerListener {

    void onResult(String action, ProdManagerResult result);
}
