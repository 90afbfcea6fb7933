package com.alipay.android.phone.wallet.buscode.dao.response;

import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;

/**
 * Result of the card detail query: the card to show, null when the user has none to show.
 */
public class QueryCardDetailResponse extends BCBaseResponse {
    public VirtualCardInfo virtualCardInfo;
}
