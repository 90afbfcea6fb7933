/*
 * Binds one order card in a templated list: resolve checks the template data, styles the comment
 * button and hands the order JSON to MyOrderViewHolder.updateView. updateView fills the shop name,
 * amount, date, logo and an optional survey row, then builds one comment URL. The card click and
 * the comment button click both use that URL: each logs analytics for the source page, opens the
 * URL and may close the current page. A long press on the card posts an OrderDelMessage carrying
 * the order and its list position. An exception thrown while binding hides the card.
 */
package com.alipay.android.phone.o2o.comment.resolver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.o2o.comment.message.OrderDelMessage;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class MyOrderResolver implements IResolver {

    /**
     * Creates the holder that caches child view lookups for this template view; the second
     * argument is not used.
     */
    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new MyOrderViewHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // Null data leaves the card exactly as it was; every other rejected case below hides it
        // instead.
        Object data = templateContext.data;
        if (data != null) {
            MyOrderViewHolder viewHolder = (MyOrderViewHolder) resolverHolder;
            if (data instanceof ItemContentData) {
                // obj supplies list_type and position, and itemData is the order itself; both must
                // be present or the card is hidden.
                if (((ItemContentData)data).obj != null && ((ItemContentData)data).itemData != null) {
                    try {
                        final ItemContentData finalData = (ItemContentData) data;
                        // listType becomes the source page ("from") in updateView, and position is
                        // used only by the long-press message.
                        final String listType = ((ItemContentData)data).obj.getString("list_type");
                        final int position = ((ItemContentData)data).obj.getIntValue("position");
                        // Styling is reapplied on every bind, so a reused view always gets the
                        // rounded 18dp background and white text.
                        Drawable bg = CommonShape.build().setColor(0xFFFF5900).setRadius(CommonUtils.dp2Px(18)).show();
                        viewHolder.mLineView.setVisibility(View.VISIBLE);
                        viewHolder.commentButton.setTextColor(0xFFFFFFFF);
                        viewHolder.commentButton.setBackgroundDrawable(bg);
                        if (finalData.itemData != null) {
                            // itemData must be a fastjson JSONObject; any other type throws
                            // ClassCastException, which the catch below turns into a hidden card.
                            final JSONObject mData = (JSONObject) ((ItemContentData)data).itemData;
                            viewHolder.itemView.setVisibility(View.VISIBLE);
                            viewHolder.updateView(mData, listType);
                            // Returning true consumes the long press, so the card's click listener
                            // set in updateView does not also fire.
                            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    OrderDelMessage message = new OrderDelMessage(mData, position);
                                    RouteManager.getInstance().post(message);
                                    return true;
                                }
                            });
                        } else {
                            viewHolder.itemView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        viewHolder.itemView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.itemView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.itemView.setVisibility(View.GONE);
            }
        }
        // Returns false on every path.
        return false;
    }

    public static class MyOrderViewHolder extends ResolverHolder {

        /**
         * Static, so all holders share it; each constructor recomputes it from the same 80x60dp
         * request.
         */
        private static Size imageSize;
        private APImageView portraitView;
        private APTextView shopNameView;
        private APTextView descView;
        /**
         * This is the descendant tagged "order_details", not the root view passed in; resolve
         * shows or hides it and updateView attaches the click listener to it.
         */
        public View itemView;
        private APTextView timeView;
        public View mLineView;
        private APLinearLayout commentButtonLayout;
        private APTextView commentButton;
        
        private APRelativeLayout surveyLayout;
        private APTextView surveyTitleView;

        /**
         * These fields are set by updateView and read by the click listeners when a click happens,
         * so they reflect the latest bind.
         */
        Context context;
        JSONObject orderData;
        String fromSource;
        String rpcType;
        String itemId;
        private TextView cuisineView;

        public MyOrderViewHolder(View itemView) {
            context = itemView.getContext();
            // Asks the image helper for its nearest supported size to 80x60dp; the result is used
            // as the logo request size in updateView.
            imageSize = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.dp2Px(80), CommonUtils.dp2Px(60));
            this.itemView = itemView.findViewWithTag("order_details");
            portraitView = (APImageView) itemView.findViewWithTag("iv_portrait");
            shopNameView = (APTextView) itemView.findViewWithTag("tv_shop_name");
            descView = (APTextView) itemView.findViewWithTag("tv_desc");
            timeView = (APTextView) itemView.findViewWithTag("tv_time");
            mLineView = itemView.findViewWithTag("line_view_order");
            commentButtonLayout = (APLinearLayout) itemView.findViewWithTag("btn_comment_layout");
            commentButton = (APTextView) itemView.findViewWithTag("btn_comment");
            surveyLayout = (APRelativeLayout) itemView.findViewWithTag("layout_order_survey");
            surveyTitleView = (APTextView) itemView.findViewWithTag("tv_order_survey_title");
            cuisineView = (APTextView)itemView.findViewWithTag("cuisine");
        }

        /**
         * from is the list_type of the containing list and decides the URL suffix, analytics tags
         * and whether the page closes after a click.
         */
        public void updateView(JSONObject orderData, String from) {
            this.orderData = orderData;
            this.fromSource = from;
            this.rpcType = orderData.getString("rpcType");
            // Both the key and a non-null object are required; otherwise itemId stays null and no
            // itemId is added to the URL.
            boolean hasItemInfo = this.orderData.containsKey("itemInfo") &&
                    this.orderData.getJSONObject("itemInfo") != null;


            this.itemId = null;
            if(hasItemInfo){
                this.itemId = this.orderData.getJSONObject("itemInfo").getString("itemId");
            }

            String time = null;
            String shopName;
            String moneyDesc;
            String cuisine;
            String amount = this.orderData.getString("orderConsumeAmountText");
            String hotMoney = this.orderData.getString("orderSaveAmountText");

            // With amount "A" and hotMoney "B" the text is "A B"; with an empty or missing
            // hotMoney it is just "A".
            moneyDesc = amount + (TextUtils.isEmpty(hotMoney) ? "" : " " + hotMoney);

            // For SHOP orders the date comes from a millisecond timestamp and the amount line is
            // shown. For every other rpcType the date is used as sent and the amount line is
            // hidden.
            if (TextUtils.equals("SHOP", rpcType)) {
                long createTime = this.orderData.getLongValue("orderCreateDate");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // DateFormat.format accepts a Number as epoch milliseconds in the default time
                // zone; a missing field reads as 0.
                time = sdf.format(createTime);//订单时间

                shopName = this.orderData.getString("shopName");
                cuisine = this.orderData.getString("cuisine");
                descView.setVisibility(View.VISIBLE);
            } else { // 其他业务类型

                // With itemInfo, the item title takes the main name slot and the shop name moves
                // into the cuisine line. Without it, the shop name is shown and the cuisine line
                // is blank.
                if(hasItemInfo){
                    JSONObject itemInfo = this.orderData.getJSONObject("itemInfo");
                    shopName = itemInfo.getString("title");
                    cuisine = this.orderData.getString("shopName");
                }else{
                    shopName = this.orderData.getString("shopName");
                    cuisine = "";
                }

                time = this.orderData.getString("itemUseDate");
                descView.setVisibility(View.GONE);
            }


            shopNameView.setText(shopName);
            descView.setText(moneyDesc);
            cuisineView.setText(cuisine);
            timeView.setText(time);

            ImageBrowserHelper.getInstance().bindImage(portraitView, this.orderData.getString("shopLogo"), R.drawable.loading_img_fail, imageSize.getWidth(), imageSize.getHeight(), "O2O_common");
            JSONObject orderExtendInfo = this.orderData.getJSONObject("orderExtendInfo");
            // The survey row appears only when the title is non-empty; the click does nothing when
            // jumpUrl is empty.
            if(orderExtendInfo!=null && !TextUtils.isEmpty(orderExtendInfo.getString("title"))){
                surveyLayout.setVisibility(View.VISIBLE);
                final String surveyTitle = orderExtendInfo.getString("title");
                final String jumpUrl = orderExtendInfo.getString("jumpUrl");
                surveyTitleView.setText(surveyTitle);
                surveyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(jumpUrl)) {
                            AlipayUtils.executeUrl(jumpUrl);
                        }

                    }
                });
            }else{
                surveyLayout.setVisibility(View.GONE);
            }

            // A missing flag reads as 0, so the comment button shows unless the order is marked as
            // already commented.
            if (this.orderData.getIntValue("isAlreadyComment") > 0) {
                commentButtonLayout.setVisibility(View.GONE);
            } else {
                commentButtonLayout.setVisibility(View.VISIBLE);
            }


            // The button text comes from the endTitle field of the remote config. When that field
            // is empty the default text is used. If the config lookup or parsing throws, the catch
            // also sets the default text.
            try {
                ConfigService configService = AlipayUtils.getExtServiceByInterface(ConfigService.class);
                // without the config service the button text is left unchanged
                if (configService != null) {
                    String config = configService.getConfig("O2O_COMMENT_BE_EVALUATED");
                    JSONObject conf = JSON.parseObject(config);
                    if (!TextUtils.isEmpty(conf.getString("endTitle"))) {
                        commentButton.setText(conf.getString("endTitle"));
                    } else {
                        commentButton.setText("去评价");
                    }
                }
            } catch (Exception e) {
                O2OLog.getInstance().debug("MyOrderResolver", "parse config error: MyOrderResolver: " + e.getMessage());
                commentButton.setText("去评价");
            }

            String url = null;

            // A server-supplied URL gets only the order id appended; for example "x?a=1" with
            // orderId 9 becomes "x?a=1&orderId=9".
            if (!TextUtils.isEmpty(this.orderData.getString("commentInitUrl"))) {
                String commentInitUrl = this.orderData.getString("commentInitUrl");
                final String schemeUrl = commentInitUrl + "&orderId=" + this.orderData.getString("orderId");
                url = schemeUrl;
            } else {
                // The shop name is URL-encoded because it goes into a query parameter; if encoding
                // throws, the raw name is used.
                String encodedShopName = this.orderData.getString("shopName");
                if (!TextUtils.isEmpty(encodedShopName)) {
                    try {
                        encodedShopName = URLEncoder.encode(encodedShopName, "UTF-8"); // 对商家名称进行encode
                    } catch (UnsupportedEncodingException e) {
                        encodedShopName = this.orderData.getString("shopName");
                    }
                }
                // Otherwise the URL is assembled field by field. Any missing string field is
                // appended as the text "null" by Java string concatenation. bizId and itemId are
                // added only when non-empty.
                String targetUrl = String.format("alipays://platformapi/startapp?appId=20000238&target=publishComment&tradeNo=%s", this.orderData.getString("orderId"));
                targetUrl += "&shopName=" + encodedShopName;
                targetUrl += "&shopId=" + this.orderData.getString("shopId");
                targetUrl += "&orderId=" + this.orderData.getString("orderId");
                targetUrl += "&orderBizType=" + this.orderData.getString("orderBizType");
                if (!TextUtils.isEmpty(this.orderData.getString("bizId"))) {
                    targetUrl += "&bizId=" + this.orderData.getString("bizId");
                }

                if(!TextUtils.isEmpty(this.itemId)){
                    targetUrl += "&itemId=" + itemId;
                }
                url = targetUrl;
            }

            // FROM_COMMENT_RESULT is rewritten in the field itself, so both listeners and the
            // checks below see FROM_COMMENT_RESULT_SECOND, and the URL ends with
            // "&from=FROM_COMMENT_RESULT_SECOND".
            if (!TextUtils.isEmpty(fromSource)) {
                if ("FROM_COMMENT_RESULT".equals(fromSource)) {
                    fromSource = "FROM_COMMENT_RESULT_SECOND";
                }
                url += "&from=" + fromSource;
            }

            final StringBuilder itemSchemeSb = new StringBuilder();
            final StringBuilder btnSchemeSb = new StringBuilder();

            // Only these two sources get a page analytics tag and a bizSource suffix; any other
            // source keeps the URL unchanged here.
            if (TextUtils.equals(fromSource, "FROM_WAITING_COMMENT")) {// 从我的页面待评价页进去
                SpmMonitorWrap.setViewSpmTag("a13.b44.c103.d176", this.itemView);
                url += "&bizSource=MY_WAIT_COMMENT_LIST&appClearTop=false";
            } else if (TextUtils.equals(fromSource, "FROM_COMMENT_RESULT_SECOND")) {// 从评价结果页进去
                SpmMonitorWrap.setViewSpmTag("a13.b46.c114.d187", this.itemView);
                url += "&bizSource=COMMENT_RESULT_SUCCESS&appClearTop=false";
            }
            // Both builders hold the same URL. They are final locals captured by the anonymous
            // listeners below.
            itemSchemeSb.setLength(0);
            itemSchemeSb.append(url);
            btnSchemeSb.setLength(0);
            btnSchemeSb.append(url);

            // Shared by both listeners; the card listener adds itemid to it at click time.
            final Map spmMap = new HashMap();
            spmMap.put("shopid", this.orderData.getString("shopId"));

            // RECEIPTITEM cards get an analytics tag that includes the order's _index, matching
            // the click log below.
            if("RECEIPTITEM".equals(rpcType)){
                SpmMonitorWrap.setViewSpmTag("a13.b44.c11526.d21167_"+this.orderData.getString("_index"), this.itemView);
            }

            this.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The itemid entry is added only for RECEIPTITEM cards, so for them the same
                    // map also carries itemid when the comment button logs afterwards.
                    if("RECEIPTITEM".equals(rpcType)){
                        spmMap.put("itemid", itemId);
                        SpmMonitorWrap.behaviorClick(context, "a13.b44.c11526.d21167_"+orderData.getString("_index"), spmMap);
                    }

                    if (TextUtils.equals(fromSource, "FROM_WAITING_COMMENT")) {// 从我的页面待评价页进去
                        MonitorLogWrap.behavorClick("UC-KB-151222-132", "staycomm");
                        SpmMonitorWrap.behaviorClick(context, "a13.b44.c103.d176", spmMap);
                    } else if (TextUtils.equals(fromSource, "FROM_COMMENT_RESULT_SECOND")) {//从评价结果页进去
                        MonitorLogWrap.behavorClick("UC-KB-151222-140", "staycomshop");
                        SpmMonitorWrap.behaviorClick(context, "a13.b46.c114.d187");
                    }
                    // After opening the URL from the comment result page, the current page is
                    // closed; this cast requires the view's context to be a BaseActivity.
                    if (!TextUtils.isEmpty(itemSchemeSb.toString())) {
                        AlipayUtils.executeUrl(itemSchemeSb.toString());
                        //FROM_COMMENT_RESULT_SECOND 进入后finish
                        if ("FROM_COMMENT_RESULT_SECOND".equals(fromSource)) {
                            ((BaseActivity) context).finish();
                        }
                    }
                }
            });


            // Same logging and navigation as the card click, minus the RECEIPTITEM analytics
            // event.
            this.commentButtonLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (TextUtils.equals(fromSource, "FROM_WAITING_COMMENT")) {// 从我的页面待评价页进去
                        MonitorLogWrap.behavorClick("UC-KB-151222-132", "staycomm");
                        SpmMonitorWrap.behaviorClick(context, "a13.b44.c103.d176", spmMap);
                    } else if (TextUtils.equals(fromSource, "FROM_COMMENT_RESULT_SECOND")) {//从评价结果页进去
                        MonitorLogWrap.behavorClick("UC-KB-151222-140", "staycomshop");
                        SpmMonitorWrap.behaviorClick(context, "a13.b46.c114.d187");
                    }
                    if (!TextUtils.isEmpty(btnSchemeSb.toString())) {
                        AlipayUtils.executeUrl(btnSchemeSb.toString());
                        //FROM_COMMENT_RESULT_SECOND 进入后finish
                        if ("FROM_COMMENT_RESULT_SECOND".equals(fromSource)) {
                            ((BaseActivity) context).finish();
                        }
                    }
                }
            });
        }
    }
}
