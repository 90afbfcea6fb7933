package com.alipay.mobile.alipassapp.ui.util;

import android.content.Context;
import android.os.Handler;

/**
 * Takes a card page's request for the codes that are not made on the page itself (dynamic and
 * double offline codes): the page's handler is registered with the code maker under the pass id,
 * and gets the codes as message 32 (UPDATE_CODE_INFO_V2).
 */
public class CodeRequestManager {

    private static CodeRequestManager instance;

    public static synchronized CodeRequestManager getInstance() {
        if (instance == null) {
            instance = new CodeRequestManager();
        }
        return instance;
    }

    public void request(String passId, Context context, Handler listener) {
        CodeManager.getInstance().registerCodeHandler(passId, context, listener);
    }
}
