/*
 * Click handler for one tag in the comment-ask area: it opens the tag's page and reports the click
 * with the tag text, the shop id and the tag's position.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

class DynamicCommentAskClickListener implements View.OnClickListener{
    final JSONObject jsonObject;
    final JSONObject item;
    final String content;
    final int pos;
    final DynamicCommentAskResolver resolver;

    DynamicCommentAskClickListener(DynamicCommentAskResolver resolver,JSONObject jsonObject, JSONObject item, String content, int i) {
        this.resolver = resolver;
        this.jsonObject = jsonObject;
        this.item = item;
        this.content = content;
        pos = i;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before both navigation and logging.
        if (CommonUtils.isFastClick()) {
            return;
        }
        // "&tag=" is appended directly, so the base "url" is expected to already contain a query
        // string.
        AlipayUtils.executeUrl(jsonObject.getString("url") + "&tag=" + item.getString("tagId"));

        Map<String, String> behaviorParams = new HashMap<String, String>();
        behaviorParams.put("tag", content);
        behaviorParams.put("shopid", resolver.shopId);
        // The position is appended to the spot id; pos 2 gives "a13.b43.c4937.d21062_2".
        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c4937.d21062_" + pos , behaviorParams);
    }
}
