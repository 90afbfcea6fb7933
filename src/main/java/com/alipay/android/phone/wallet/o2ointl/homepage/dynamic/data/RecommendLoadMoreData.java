/*
 * Delegate data for a recommend load-more item, holding its biz JSON, title and jump URL, with the
 * unique key also handed to the base class.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.data;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.IntlDelegateData;

public class RecommendLoadMoreData extends IntlDelegateData {
    public JSONObject bizData;
    public String title;
    public String jumpUrl;

    public RecommendLoadMoreData(JSONObject bizData, String title, String jumpUrl,
                                 String uniqueKey) {
        super(uniqueKey);
        this.bizData = bizData;
        this.title = title;
        this.jumpUrl = jumpUrl;
        this.uniqueKey = uniqueKey;
    }
}
