/*
 * One page of tab content as a raw fastjson array, plus a hasMore flag for further pages.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

import java.io.Serializable;

public class IntlCommonTabResponse extends BaseRpcResponse implements Serializable {
    public boolean hasMore;
    public JSONArray data;
}
