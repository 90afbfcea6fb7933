package com.alipay.transfer.model;

/** A page that shows the bank list and is told when the shared list (Constant.bankListManager) has loaded. */
public interface BankListListener {
    void onBankListUpdated();
}
