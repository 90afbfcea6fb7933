/*
 * Binds the merchant block, which has a flow of tag chips inflated from a configured layout and a
 * description area, and reports whether the block has any content. bindInternal reads the
 * tagLayout name from the resolver config, and the result of refresh becomes the bind result.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;

public class ShopDetailMerchantResolver extends IntlResolver {
    //--------------------attributes----------------------------

    public static class Attrs {
        //event
        public static final String shopDesc = "shopDesc";//商户介绍
        public static final String businessHours = "businessHours"; // 营业时间
        public static final String shopServices = "shopServices"; // 服务设施
        //live bizData
        public static final String shopTags = "shopTags";//商户标签
        //config
        public static class Config {
            public static final String tagLayout = "tagLayout";
        }
    }

    //--------------------override start-----------------------

    @Override
    protected String getExposureSpmId() {
        return "a108.b1606.c2905";
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        Holder myHolder = (Holder) holder;
        return myHolder.refresh(myHolder.getResolverConfig().getString(Attrs.Config.tagLayout));
    }

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    //--------------------override end-----------------------

    //--------------------inner logic------------------------
    private static class Holder extends IntlResolverHolder {
        private View merchantInfo;
        private O2OFlowLayout tagFlow;

        public Holder(View view) {
            super(view);
            merchantInfo = findViewWithTag("merchant_info");
            tagFlow = (O2OFlowLayout) findViewWithTag("tag_flow");
            // The chip margins are set once here rather than on every refresh.
            int dp4 = CommonUtils.dp2Px(4);
            tagFlow.setChildrenMargin(0, dp4, dp4, 0);

        }

        public boolean refresh(String tagLayout) {
            // refreshTags is the left operand, so it always runs and rebuilds the flow.
            // merchantInfo shows when at least one chip was added or shopDesc is non-empty.
            boolean visible = refreshTags(mBizData, tagLayout) || (!TextUtils.isEmpty(mBizData.getString(Attrs.shopDesc)));
            merchantInfo.setVisibility(visible ? View.VISIBLE : View.GONE);

            // The return value covers more than merchantInfo does. With no tags and no shopDesc
            // but a non-empty businessHours, merchantInfo is GONE yet the method returns true.
            return visible || (!TextUtils.isEmpty(mBizData.getString(Attrs.shopServices)) || !TextUtils.isEmpty(mBizData.getString(Attrs.businessHours)));
        }

        /**
         * 刷新商户标签
         */
        public boolean refreshTags(JSONObject bizData, String tagLayout) {
            boolean visible;
            tagFlow.removeAllViews();
            JSONArray tags = bizData.getJSONArray(Attrs.shopTags);
            if (tags == null || tags.isEmpty() || TextUtils.isEmpty(tagLayout)) {
                visible = false;
                tagFlow.setVisibility(View.GONE);
            } else {
                int size = 0;
                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.getString(i);
                    if (!TextUtils.isEmpty(tag)) {
                        View tagView = inflate(tagLayout, tagFlow, false);
                        // The chip is bound with null data before its text is set; the cast needs
                        // the root of tagLayout to be a TextView.
                        bindView(tagView, null);
                        ((TextView)tagView).setText(tag);
                        tagFlow.addView(tagView);
                        size++;
                    }
                }
                visible = size > 0;
                tagFlow.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return visible;
        }
    }
}
