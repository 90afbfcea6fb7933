/*
 * Fills a Mist template block with a row of two shop cards and an ad banner. prepare wraps the
 * view in a TravelAdResolver$Holder. resolve then reads the template's JSON data, clears and
 * refills the "content" container with one inflated item per shop, and hands the "adInfo"
 * advertisements to the holder's pager. The shop row, with its title and more views, is shown only
 * when at least MAX_SIZE shops arrive, and the banner is hidden when "adInfo" is absent. Each card
 * picks one of three highlight styles (discount text, first icon or nothing) by how much width is
 * left after the shop name.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

public class TravelAdResolver implements IResolver {
    /**
     * Number of shop cards in the row, and also the minimum list size needed to show the row; only
     * the first this many shops are used, and any extras are ignored.
     */
    public static final int MAX_SIZE = 2;

    /**
     * Banner height-to-width factor, used only when the ad data gives both picture sizes as 0.
     */
    public static final Float Default_Ratio = 0.39634f;

    public TravelAdResolver() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public com.lorrezo.android.mist.api.IResolver.ResolverHolder prepare(View view, Object data) {
        return new TravelAdResolver$Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, com.lorrezo.android.mist.api.IResolver.ResolverHolder holder) {
        TravelAdResolver$Holder h = (TravelAdResolver$Holder) holder;
        LinearLayout container = (LinearLayout) context.rootView.findViewWithTag("content");
        // Clearing first keeps repeated resolves on the same root from stacking cards. Because
        // every pass starts from freshly inflated items, the branches below only ever need to hide
        // views, never show them again.
        container.removeAllViews();

        JSONObject datas = (JSONObject) context.data;
        String itemLayoutName = datas.getJSONObject("_config").getString("item");

        JSONArray shopList = datas.getJSONArray("shopList");
        //商家数量足够时才显示
        if (shopList != null && shopList.size() >= MAX_SIZE) {
            h.title.setVisibility(View.VISIBLE);
            h.content.setVisibility(View.VISIBLE);
            h.more.setVisibility(View.VISIBLE);

            JSONObject shopInfo;
            View shopItem;
            View attractiveView;
            TextView shopDiscountText;
            ImageView sub_icon;
            // Row width in px is the screen less 32dp of outer margin and one 11dp gap between the
            // two cards. For example, on a 1080 px screen where dp2Px(32) is 96 and dp2Px(11) is
            // 33, the row is 951 and maxItemWidth is 475.
            int screenWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32) - CommonUtils.dp2Px(11) * (MAX_SIZE - 1);
            int maxItemWidth = screenWidth / MAX_SIZE;
            int paddingLeft, paddingRight;
            String itemDiscount, itemUnit;
            JSONArray icons;
            int maxItemDiscountWidth;
            // Width 0 with weight 1 makes the shared params split the row evenly between the
            // cards.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            for (int i = 0; i < MAX_SIZE;i++) {
                shopInfo = shopList.getJSONObject(i);
                shopItem = MistLayoutInflater.from(context.rootView.getContext())
                        .inflate(itemLayoutName, container, false, "LORREZO@home_travel_ad_item");
                container.addView(shopItem,params);
                // The item is bound to its shop JSON before any widths are read from its views
                // below.
                MistViewBinder.from().bind(context.env, context.model, shopInfo, shopItem, null);
                itemDiscount = shopInfo.getString("itemDiscount");
                itemUnit = shopInfo.getString("itemUnit");
                icons = shopInfo.getJSONArray("icons");
                paddingLeft = CommonUtils.dp2Px(7);
                paddingRight = CommonUtils.dp2Px(7);
                // Room left for the highlight is the card width less the shop name width, a 3dp
                // gap and 7dp of padding on each side.
                maxItemDiscountWidth = maxItemWidth - CommonUtils.getViewWidth(shopItem.findViewWithTag("shopName_content"))
                        - (CommonUtils.dp2Px(3)) - paddingLeft - paddingRight;
                //用于显示attractive的相关信息
                attractiveView = shopItem.findViewWithTag("attractive_content");
                //大优惠文字显示
                shopDiscountText = (TextView) shopItem.findViewWithTag("sub_text");
                sub_icon = (ImageView) shopItem.findViewWithTag("sub_icon");

                //大优惠可能有三种显示方式：折扣 xx折/知名商家文字/icon
                if (!TextUtils.isEmpty(itemDiscount)) {//折扣与知名之间的情况作讨论
                    //这里文字分为折扣和知名商家，知名商家不需要itemUnit
                    if (!TextUtils.isEmpty(itemUnit)) {//说明是 Xx折
                        shopDiscountText.setText(itemDiscount + itemUnit);
                    } else {//说明是知名商家 (itemUnit为空,只有前半部分)
                        shopDiscountText.setText(itemDiscount);
                    }
                    //显示折扣或知名商家文字，放不下时隐藏
                    if (maxItemDiscountWidth < CommonUtils.getViewWidth(shopDiscountText)) {
                        shopDiscountText.setVisibility(View.GONE);
                    }
                    sub_icon.setVisibility(View.GONE);
                } else if (icons != null && icons.size() > 0) {
                    //显示商家icon
                    if (maxItemDiscountWidth >= CommonUtils.dp2Px(15)) {
                        ImageLoader.loadOriginImage(shopItem.getContext().getPackageName(),sub_icon,String.valueOf(icons.get(0)),0,0,0, "O2O_HomePage");
                    } else {
                        sub_icon.setVisibility(View.GONE);
                    }
                    shopDiscountText.setVisibility(View.GONE);
                } else {
                    //都不显示
                    attractiveView.setVisibility(View.GONE);
                }

            }
        } else {//不显示
            h.title.setVisibility(View.GONE);
            h.content.setVisibility(View.GONE);
            h.more.setVisibility(View.GONE);
        }

        /*
        广告数据，有可能为空
         */
        if (datas != null && datas.getJSONObject("adInfo") != null) {
            String bannerItemName = datas.getJSONObject("_config").getString("bannerItem");

            JSONArray item = (JSONArray) datas.getJSONObject("adInfo").getJSONArray("advertisements");
            int width = datas.getJSONObject("adInfo").getIntValue("picWidth");
            int picWidth = width;
            int height = datas.getJSONObject("adInfo").getIntValue("picHeight");
            int picHeight = height;

            //picHeight与picWidth都为0时使用默认值
            if (picHeight == 0 && picWidth == 0) {
                picWidth = CommonUtils.getScreenWidth();
                picHeight = (int) (picWidth * Default_Ratio);
            }

            h.pager.bindData(item, null, bannerItemName, picWidth, picHeight);
        } else {
            h.pager.setVisibility(View.GONE);
        }

        // Always reports success, whichever branches ran.
        return true;
    }

}
