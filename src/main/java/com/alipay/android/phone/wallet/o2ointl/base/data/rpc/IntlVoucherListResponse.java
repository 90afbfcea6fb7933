/*
 * Response with an action description and promotions as plain strings, not VoucherListItem
 * objects.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

import java.io.Serializable;
import java.util.List;

public class IntlVoucherListResponse extends BaseRpcResponse implements Serializable {
    public String actionDesc;
    public List<String> promotions;
}
