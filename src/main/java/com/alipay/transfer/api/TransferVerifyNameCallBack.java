package com.alipay.transfer.api;

/**
 * The outcome of a receiver name check: the name checked, the server's status (100 when right),
 * its memo, and whether the name may be checked.
 */
public interface TransferVerifyNameCallBack {
    void onVerifyResult(String name, int resultStatus, String memo, boolean canCheckName);
}
