package com.alipay.transfer.model;

/** A page that shows the card list and is told when the shared list (Constant.accountListManager) has loaded or failed. */
public interface AccountListListener {
    void onAccountListLoaded();

    void onAccountListFailed();
}
