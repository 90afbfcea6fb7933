/*
 * One page of stacked grid results: the items as a raw fastjson array, plus a flag saying whether
 * more pages exist.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

import java.io.Serializable;

public class IntlStackedGridResponse extends BaseRpcResponse implements Serializable {

    /**
     * 是否有更多数据
     */
    public boolean hasMore;
    public JSONArray data;

}
