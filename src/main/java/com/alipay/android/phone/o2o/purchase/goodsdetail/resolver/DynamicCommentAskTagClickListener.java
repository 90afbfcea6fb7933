/*
 * Handles a tap on one tag: unless CommonUtils reports a fast repeat click, it opens the bound URL
 * with the tag's id appended and records a click event carrying the tag text and the resolver's
 * shop and item ids.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

class DynamicCommentAskTagClickListener implements View.OnClickListener {
    final DynamicCommentAskResolver resolver;
    final JSONObject jsonObject;
    final JSONObject item;
    final String content;
    final int pos;

    DynamicCommentAskTagClickListener(DynamicCommentAskResolver dynamicCommentAskResolver, JSONObject jSONObject, JSONObject jSONObject2, String str, int i) {
        this.resolver = dynamicCommentAskResolver;
        this.jsonObject = jSONObject;
        this.item = jSONObject2;
        this.content = str;
        this.pos = i;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> hashMap;
        if (!CommonUtils.isFastClick()) {
            // Example: a url of "p?x=1" and a tagId of "7" open "p?x=1&tag=7".
            AlipayUtils.executeUrl(this.jsonObject.getString("url") + "&tag=" + this.item.getString("tagId"));
            hashMap = new HashMap<>();
            hashMap.put("tag", this.content);
            hashMap.put("shopid", this.resolver.shopId);
            hashMap.put("itemid", this.resolver.itemId);
            // pos is appended to the behavior id, so each tag position logs under its own id; for
            // example, pos 2 gives an id ending in _2.
            SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b205.c1304.d23859_" + this.pos, hashMap);
        }
    }
}
