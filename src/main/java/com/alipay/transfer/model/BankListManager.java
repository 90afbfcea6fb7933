package com.alipay.transfer.model;

import java.util.List;

/**
 * The bank list loaded once for the transfer-to-card pages: in server order (an item's index is
 * its place here) and sorted for display. loadState: 0 loading, 1 failed, 2 loaded.
 */
public class BankListManager {
    public List<BankSelectItem> bankItems;
    public List<BankSelectItem> sortedBankItems;
    public int loadState;
}
