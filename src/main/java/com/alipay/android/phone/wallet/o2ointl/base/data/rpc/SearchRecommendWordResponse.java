package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.HotWordItem;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

import java.io.Serializable;
import java.util.List;

/** The hot words of a city; cachedTime is when the answer was put in the cache (0 when not cached). */
public class SearchRecommendWordResponse extends BaseRpcResponse implements Serializable {
    public String cityCode;
    public List<HotWordItem> data;
    public long cachedTime;
}
