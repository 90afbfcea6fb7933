package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

/**
 * The base of the answers this app gives to an app that asked it to share: the command it answers
 * (getType), an error code (0 is success), an error text and the request's transaction.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /** The command answered (the EXTRA_COMMAND_TYPE of the request). */
    public abstract int getType();

    /** Writes the answer into the extras of the intent that goes back to the calling app. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(ShareConstants.EXTRA_COMMAND_TYPE, getType());
        bundle.putInt("_alipay_resp_errcode", errCode);
        bundle.putString("_alipay_resp_errstr", errStr);
        bundle.putString("_alipay_resp_transaction", transaction);
    }

    /** Reads an answer out of the extras it was written to. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_alipay_resp_errcode");
        errStr = bundle.getString("_alipay_resp_errstr");
        transaction = bundle.getString("_alipay_resp_transaction");
    }
}
