/*
 * Binds a template view to its item data: prepare wraps the view in a Holder, and resolve then
 * makes the view visible and records an exposure event keyed by the item's id.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 绑定数据时显示视图，并上报商品曝光埋点
 *
 */

public class DynamicGroupInstructionResolver implements IResolver {

    /**
     * Keeps the view handed to prepare so that resolve can change its visibility later.
     */
    public static class Holder extends ResolverHolder {
        private View mView;

        public Holder(View view) {
            mView = view;
        }

        /**
         * Only ever shows the view; a null payload leaves it in whatever visibility it already
         * had.
         */
        public void bindData(JSONObject data) {
            if (data != null) {
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ResolverHolder prepare(View view, Object data) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // Needs both template data and a holder from prepare; otherwise nothing is shown or logged
        // and false is returned.
        if (templateContext.data != null && resolverHolder != null) {
            JSONObject jsonObject = (JSONObject) templateContext.data;
            ((Holder) resolverHolder).bindData(jsonObject);
            Context context = templateContext.rootView.getContext();
            // A missing itemId is still sent, as a null value under the itemid key.
            String itemId = jsonObject.getString("itemId");
            Map<String, String> params = new HashMap<String, String>();
            params.put("itemid", itemId);
            SpmMonitorWrap.behaviorExpose(context, "a13.b205.c17078", params);
            return true;
        }
        return false;
    }
}
