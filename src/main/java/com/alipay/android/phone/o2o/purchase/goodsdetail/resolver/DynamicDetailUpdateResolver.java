/*
 * Binds an upgrade prompt: it shows a text and opens an upgrade page when the whole view is
 * tapped. The URL and default text depend on the host application's package name, and a non-empty
 * "title" in the data replaces only the text.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

public class DynamicDetailUpdateResolver implements IResolver {
    @Override
    public ResolverHolder prepare(View view, Object data) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // A missing data object or holder returns false and leaves the view as it was.
        if(templateContext.data == null || resolverHolder == null){
            return false;
        }
        JSONObject jsonObject = (JSONObject) templateContext.data;
        Holder holder = (Holder) resolverHolder;
        holder.bindData(jsonObject);
        return true;
    }

    public static class Holder extends IResolver.ResolverHolder{
        private TextView titleView;
        private View rootView;
        private String updateText;
        private String updateUrl;
        public Holder(View view){
            rootView = view;
            titleView = (TextView) view.findViewWithTag("titleView");
        }

        public void bindData(JSONObject dataJson) {
            // Only an exact match on one fixed package name picks the first URL and text; every
            // other host gets the second pair.
            if ("com.taobao.mobile.dipei".equals(rootView.getContext().getApplicationContext().getPackageName())) {
                updateUrl = "https://shop-app.example/update";
                updateText = "升级本地生活App，享拼团价，购买更优惠";
            } else {
                updateUrl = "https://pay-app.example/i/update.htm";
                updateText = "升级钱包App，享拼团价，购买更优惠";
            }
            // The title overrides only the displayed text. The URL stays the one chosen from the
            // package name.
            if (!TextUtils.isEmpty(dataJson.getString("title"))) {
                updateText = dataJson.getString("title");
            }
            titleView.setText(updateText);
            // The listener is replaced on each bind. isFastClick drops rapid repeat taps, so one
            // burst of taps opens the URL once.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(updateUrl);
                    }
                }
            });
        }
    }
}
