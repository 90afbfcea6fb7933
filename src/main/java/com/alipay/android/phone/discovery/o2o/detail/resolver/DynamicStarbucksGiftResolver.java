/*
 * Lays out a two-column list of gift cards, with a header and a footer, inside a dynamic vertical
 * block. prepare computes a cell width and height from the screen width and stores them in
 * itemWidth and itemHeight. It then builds a StarbucksGiftItemHolder, whose constructor reads
 * those fields to size both card slots, so the fields must be set before any holder is created.
 * resolve only shows or hides the two slots of a row, depending on which of its two data entries
 * exist. prepareCommonView builds the header or footer holder, and afterBindCommonView wires taps
 * on them to the first entry of buttonArea: each tap logs a click with the shop id, then opens
 * that entry's actionUrl.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicDoubleItemDelegateData;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 星巴克礼品卡托管器
 */
public class DynamicStarbucksGiftResolver implements DynamicVerticalBlock.IListCommonResolver, IResolver {
    /**
     * Image width of one card slot in pixels. Each prepare call writes it and every holder
     * constructor reads it; it is zero until prepare has run with a non-null view.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Handles only the keys "header" and "footer"; any other key does nothing. The holder is cast
     * without a check, so it must be the type prepareCommonView returned for the same key.
     */
    @Override
    public void afterBindCommonView(String key, final View view, ResolverHolder holder, final JSONObject jsonObject) {
        if ("footer".equals(key)){
            final FooterHolder footerHolder = (FooterHolder) holder;
            final JSONArray footerData = jsonObject.getJSONArray("buttonArea");
            // With no buttons the "more" row is hidden, and the blank spacer shows only when
            // _isLastInSection is true, so the block gets bottom space only at the end of a
            // section.
            if (footerData == null || footerData.isEmpty()){
                footerHolder.hasMoreWrap.setVisibility(View.GONE);
                footerHolder.footerBlank.setVisibility(jsonObject.getBoolean("_isLastInSection") ? View.VISIBLE : View.GONE);
            } else {
                footerHolder.hasMoreWrap.setVisibility(View.VISIBLE);
                footerHolder.footerBlank.setVisibility(View.GONE);
                // Only the first buttonArea entry is used, both for the title here and for the URL
                // opened on tap.
                footerHolder.footerTitle.setText(footerData.getJSONObject(0).getString("title"));
                SpmMonitorWrap.setViewSpmTag("a13.b43.c10842.d19958", footerHolder.hasMoreWrap);
                footerHolder.hasMoreWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()){
                            Map<String, String> params = new HashMap<>();
                            // The listener captures jsonObject, so the shop id is read from
                            // _shopInfo when the tap happens, not when the footer is bound.
                            params.put("shopid", jsonObject.getJSONObject("_shopInfo").getString("shopId"));
                            SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c10842.d19958", params);
                            AlipayUtils.executeUrl(footerData.getJSONObject(0).getString("actionUrl"));
                        }
                    }
                });
            }
        } else if ("header".equals(key)){
            HeadHolder headHolder = (HeadHolder) holder;
            final JSONArray headerData = jsonObject.getJSONArray("buttonArea");
            // The header becomes tappable only when buttonArea has entries. Its tap does the same
            // tracking and navigation as the footer, under its own tracking tag.
            if (headerData != null && !headerData.isEmpty()){
                headHolder.headerWrap.setClickable(true);
                SpmMonitorWrap.setViewSpmTag("a13.b43.c10842.d19959", headHolder.headerWrap);
                headHolder.headerWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()){
                            Map<String, String> params = new HashMap<>();
                            params.put("shopid", jsonObject.getJSONObject("_shopInfo").getString("shopId"));
                            SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c10842.d19959", params);
                            AlipayUtils.executeUrl(headerData.getJSONObject(0).getString("actionUrl"));
                        }
                    }
                });
            } else {
                // Turning clickability off stops a reused header view, bound earlier with buttons,
                // from still responding to taps.
                headHolder.headerWrap.setClickable(false);
            }
        }
    }

    @Override
    public ResolverHolder prepare(View itemView, Object extras) {
        DynamicStarbucksGiftResolver.StarbucksGiftItemHolder itemHolder = null;
        // A null view yields a null holder and leaves the size fields unchanged. Two cells share
        // the screen width minus a 51dp margin: on a 1080px screen where 51dp is 153px, each cell
        // gets (1080 - 153) / 2 = 463px after integer division.
        if (itemView != null){
            // 自适应item宽度
            itemWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(51.0F)) / 2;
            // Keeps a 155:93 width-to-height ratio; continuing the example, 463 * 93 / 155 =
            // 277px.
            itemHeight = itemWidth * 93 / 155;
            // Created only after the sizes are set, because its constructor sizes the views from
            // them.
            itemHolder = new DynamicStarbucksGiftResolver.StarbucksGiftItemHolder(itemView);
        }
        return itemHolder;
    }

    @Override
    public ResolverHolder prepareCommonView(String key, View commonView) {
        if ("header".equals(key)){
            HeadHolder headHolder = new HeadHolder(commonView);
            return headHolder;
        } else if ("footer".equals(key)) {
            FooterHolder footerHolder = new FooterHolder(commonView);
            return footerHolder;
        }
        return null;
    }

    /**
     * templateContext.data is cast to DynamicDoubleItemDelegateData without a check. A slot whose
     * entry is null is removed from layout with GONE, so a row with only firstData shows the left
     * card alone. The method always returns true.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder item) {
        DynamicStarbucksGiftResolver.StarbucksGiftItemHolder itemHolder = (DynamicStarbucksGiftResolver.StarbucksGiftItemHolder) item;
        DynamicDoubleItemDelegateData delegateData = (DynamicDoubleItemDelegateData) templateContext.data;
        if (delegateData.firstData != null){
            itemHolder.firstGiftWrap.setVisibility(View.VISIBLE);
        } else {
            itemHolder.firstGiftWrap.setVisibility(View.GONE);
        }
        if (delegateData.secondData != null){
            itemHolder.secondGiftWrap.setVisibility(View.VISIBLE);
        } else {
            itemHolder.secondGiftWrap.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * 星巴克礼品卡的item托管器
     */
    public class StarbucksGiftItemHolder extends ResolverHolder {
        /**
         * View references are looked up once by string tag, so the item template must define each
         * of these tags.
         */
        RelativeLayout firstGiftWrap;
        LinearLayout firstCardInfoWrap;
        O2OShapeImageView firstCardImage;
        RelativeLayout secondGiftWrap;
        LinearLayout secondCardInfoWrap;
        O2OShapeImageView secondCardImage;

        public StarbucksGiftItemHolder(View itemView) {
            this.firstGiftWrap = (RelativeLayout) itemView.findViewWithTag("first_gift_wrap");
            this.firstCardInfoWrap = (LinearLayout) itemView.findViewWithTag("first_card_info_wrap");
            this.firstCardImage = (O2OShapeImageView) itemView.findViewWithTag("first_card_image");
            this.secondGiftWrap = (RelativeLayout) itemView.findViewWithTag("second_gift_wrap");
            this.secondCardInfoWrap = (LinearLayout) itemView.findViewWithTag("second_card_info_wrap");
            this.secondCardImage = (O2OShapeImageView) itemView.findViewWithTag("second_card_image");
            // Both slots get the same size, taken from the outer instance's fields.
            initImageSize(this.firstCardInfoWrap, this.firstCardImage);
            initImageSize(this.secondCardInfoWrap, this.secondCardImage);

            // Each card's info area gets its own white background with a 1px light grey border and
            // 9dp rounded corners.
            this.firstCardInfoWrap.setBackgroundDrawable(CommonShape.build().setColor(Color.WHITE).setStroke(1, 0xFFDDDDDD).setRadius(CommonUtils.dp2Px(9.0F)).show());
            this.secondCardInfoWrap.setBackgroundDrawable(CommonShape.build().setColor(Color.WHITE).setStroke(1, 0xFFDDDDDD).setRadius(CommonUtils.dp2Px(9.0F)).show());

            this.firstCardImage.setShape(1, CommonUtils.dp2Px(7.0F));
            this.secondCardImage.setShape(1, CommonUtils.dp2Px(7.0F));
        }

        /**
         * Makes the info container 4dp wider than the image and lets its height follow its
         * content; the image is fixed at itemWidth by itemHeight. With the numbers above and 4dp
         * as 12px, the container is 475px wide and the image 463 by 277.
         */
        public void initImageSize(View infoWrap, View imageView){
            ViewGroup.LayoutParams params = infoWrap.getLayoutParams();
            params.width = DynamicStarbucksGiftResolver.this.itemWidth + CommonUtils.dp2Px(4.0F);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoWrap.setLayoutParams(params);

            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.width = DynamicStarbucksGiftResolver.this.itemWidth;
            imageParams.height = DynamicStarbucksGiftResolver.this.itemHeight;
            imageView.setLayoutParams(imageParams);
        }
    }

    /**
     * Holds the header's tagged container, which afterBindCommonView makes tappable or not.
     */
    public class HeadHolder extends ResolverHolder {
        RelativeLayout headerWrap;

        public HeadHolder(View itemView) {
            this.headerWrap = (RelativeLayout) itemView.findViewWithTag("header_wrap");
        }
    }

    /**
     * Holds the footer's "more" row, its title text and the blank spacer, found by the tags
     * tag_more, more_text and footer_blank.
     */
    public class FooterHolder extends ResolverHolder {
        LinearLayout hasMoreWrap;
        TextView footerTitle;
        View footerBlank;

        public FooterHolder(View itemView) {
            this.hasMoreWrap = (LinearLayout) itemView.findViewWithTag("tag_more");
            this.footerTitle = (TextView) itemView.findViewWithTag("more_text");
            this.footerBlank = itemView.findViewWithTag("footer_blank");
        }
    }

}
