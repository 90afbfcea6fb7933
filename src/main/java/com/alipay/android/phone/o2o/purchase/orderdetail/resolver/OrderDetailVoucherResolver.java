/*
 * Renders an order's vouchers into five status sections of a Mist template: waiting for use, in
 * use, used, refunding and refunded. resolve reads the "voucherInfos" array from the template data
 * and splits it by voucherStatus into five lists, which filterVouchersByStatus fills while
 * stamping a 1-based itemIndex on each entry. It then builds each section with addVoucherSection,
 * which collapses a section of three or more cards behind a "共N份" toggle that later appends the
 * rest through addVoucherItems. For each card it wires click handlers, the wait-use button, the
 * donation strip, the usage record, Mist data binding and accessibility descriptions. The divider
 * and trailing blank views are instance fields, so each is inserted into the root LinearLayout at
 * most once per resolver instance.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail.resolver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.ChangeRefreshMarkMessage;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.core.internal.RUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Mist resolver: prepare caches the section containers in a holder, then resolve fills them from
 * the template data.
 */
public class OrderDetailVoucherResolver implements IResolver {

    /**
     * Set in resolve before any section is built; addVoucherItems and the expand click both
     * inflate spacers from it, so it must be assigned first.
     */
    private int blankLayoutId;

    /**
     * Looks up the five section containers by view tag, so the template must contain a
     * LinearLayout for every tag; resolve calls removeAllViews on all five.
     */
    private static class OrderDetailVoucherInfoHolder extends ResolverHolder {
        public LinearLayout waitUseWrap;
        public LinearLayout useingWrap;
        public LinearLayout usedWrap;
        public LinearLayout refundingWrap;
        public LinearLayout refundWrap;

        public OrderDetailVoucherInfoHolder(View rootView) {
            waitUseWrap = (LinearLayout) rootView.findViewWithTag("order_detail_voucher_container_wait_use_tag");
            useingWrap = (LinearLayout) rootView.findViewWithTag("order_detail_voucher_container_useing_tag");
            usedWrap = (LinearLayout) rootView.findViewWithTag("order_detail_voucher_container_used_tag");
            refundingWrap = (LinearLayout) rootView.findViewWithTag("order_detail_voucher_container_refunding_tag");
            refundWrap = (LinearLayout) rootView.findViewWithTag("order_detail_voucher_container_refund_tag");
        }
    }

    //各状态之间的divider
    private View waitUseDivider = null;
    /**
     * Each divider is created at most once, guarded by its null check in resolve, and then stays
     * in the root view across later resolve calls whatever the later data holds.
     */
    private View useingDivider = null;
    private View usedDivider = null;

    private View refundingDivider = null;
    //附加的空白view
    private View blankView = null;

    /**
     * Picks the card layout by name from data._config[tag], for example tag "itemWaitUse" selects
     * the layout named under that key; without a JSONObject or a _config entry the name passed to
     * the inflater stays null.
     */
    private static View inflateVoucherView(TemplateContext templateContext, String tag) {
        String layoutName = null;
        if (templateContext.data instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) templateContext.data;
            if (dataObj.containsKey("_config")) {
                JSONObject configObj = dataObj.getJSONObject("_config");
                layoutName = configObj.getString(tag);
            }
        }
        return MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(layoutName, null, false);
    }

    /**
     * 添加卡券item
     * @param index 从哪个下标开始add
     * @param bizArray data数组
     * @param templateContext
     * @param tag 模板id
     * @param wrapper 当前模块的容器
     * @param layoutParams 布局参数
     */
    private void addVoucherItems(int index, JSONArray bizArray, final TemplateContext templateContext, String tag, final LinearLayout wrapper, LinearLayout.LayoutParams layoutParams) {
        View voucherView = null;
        // Starts at index so the expand click can skip the card already shown; null entries are
        // skipped and add no view.
        for (int i = index; i < bizArray.size(); ++i) {
            final JSONObject voucherInfo = bizArray.getJSONObject(i);
            if (voucherInfo == null) {
                continue;
            }
            voucherView = inflateVoucherView(templateContext, tag);
            //添加点击事件
            voucherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()){
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("objectid", voucherInfo.getString("itemId"));
                        args.put("title","0");
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b218.c505." + voucherInfo.getIntValue("itemIndex"),args);//spmid
                        AlipayUtils.executeUrl(voucherInfo.getString("itemUrl"));
                    }
                }
            });
            bindWaitUseButton(voucherInfo, voucherView);
            //隐藏共x份
            View totalLL = voucherView.findViewWithTag("order_detail_voucher_total_ll_tag");
            // Each card added here is listed in full, so the "共N份" toggle is hidden.
            totalLL.setVisibility(View.GONE);

            // Only UN_USE cards get a working code-area click; other statuses get a null listener.
            // The click posts ChangeRefreshMarkMessage before opening the URL, and it reads
            // ticketCodeInfo.ticketCodeDetailUrl, so UN_USE entries need a ticketCodeInfo object.
            if (!StringUtils.equalsIgnoreCase(voucherInfo.getString("voucherStatus"), "UN_USE")) {
                voucherView.findViewWithTag("detail_voucher_use_code_ll").setOnClickListener(null);
            } else {
                voucherView.findViewWithTag("detail_voucher_use_code_ll").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonUtils.isFastClick()){
                            //设置状态
                            ChangeRefreshMarkMessage changeRefreshMarkMessage = new ChangeRefreshMarkMessage();
                            RouteManager.getInstance().post(changeRefreshMarkMessage);
                            AlipayUtils.executeUrl(voucherInfo.getJSONObject("ticketCodeInfo").getString("ticketCodeDetailUrl"));
                        }
                    }
                });
            }

            setDonationView(voucherView, voucherInfo.getString("donationUrl"), voucherInfo.getString("itemId"));

            //设置使用情况
            bindVoucherRecord(templateContext, voucherInfo, voucherView);
            //blank view
            View blankView = LayoutInflater.from(templateContext.rootView.getContext()).inflate(this.blankLayoutId, null);
            //add
            wrapper.addView(voucherView, layoutParams);
            // Spacers go only between cards, never after the last: with three cards from index 0,
            // spacers follow i=0 and i=1 but not i=2.
            if(bizArray != null && i < bizArray.size() -1){
                wrapper.addView(blankView, layoutParams);
            }
            // Binding runs after the card is attached, and after the listeners above are set,
            // filling the template fields from this voucher's JSON.
            MistViewBinder.from().bind(templateContext.env, templateContext.model, voucherInfo, voucherView, new Actor());

            //w3c-accessibility
            setVoucherDescs(voucherView, voucherInfo);
        }
    }

    /**
     * Sets accessibility content descriptions on the valid-until, used-time and refund-time views,
     * using the formatted date strings from the voucher JSON.
     */
    private static void setVoucherDescs(View voucherView, JSONObject voucherInfo) {
        PurchaseUtil.setContentDesc(voucherView.findViewWithTag("voucher_wait_use_valid_tag"), PurchaseUtil.formateDate(voucherInfo.getString("validDesc")));
        PurchaseUtil.setContentDesc(voucherView.findViewWithTag("voucher_used_time_tag"), PurchaseUtil.formateDate(voucherInfo.getString("useDateTimeDesc")));
        PurchaseUtil.setContentDesc(voucherView.findViewWithTag("voucher_refund_time_tag"), PurchaseUtil.formateDate(voucherInfo.getString("refundDateTimeDesc")));
    }

    /**
     * 过滤卡券
     * @param rawVouchers
     * @param filterVouchers
     * @param status
     */
    private static void filterVouchersByStatus(JSONArray rawVouchers, JSONArray filterVouchers, String status) {
        // Scans the whole raw array on each call, so resolve's five calls each visit every entry.
        // itemIndex is the position in the raw array plus one, so a voucher's spm id does not
        // depend on which section it lands in. The put changes the shared objects, and each call
        // writes the same value.
        for (int i = 0; i < rawVouchers.size(); ++i) {
            JSONObject voucherInfo = rawVouchers.getJSONObject(i);
            if (voucherInfo == null) {
                continue;
            }
            voucherInfo.put("itemIndex", i+1);
            // Status matching ignores case; entries whose status matches none of the five values
            // resolve passes appear in no section.
            if (StringUtils.equalsIgnoreCase(voucherInfo.getString("voucherStatus"), status)) {
                filterVouchers.add(voucherInfo);
            }
        }
    }

    /**
     * Wires and styles the wait-use button; it returns quietly when the voucher is null or the
     * inflated layout has no button container.
     */
    private static void bindWaitUseButton(final JSONObject voucherInfo, View voucherView) {
        if(voucherInfo == null){
            return;
        }

        LinearLayout layout = (LinearLayout) voucherView.findViewWithTag("voucher_wait_use_button_ll_tag");
        if(layout == null){
            return ;
        }
        // A missing ticketButtonEnable key counts as enabled; only an explicit false disables the
        // button.
        final boolean flag = (voucherInfo.containsKey("ticketButtonEnable") ? voucherInfo.getBooleanValue("ticketButtonEnable") : true);
        // The listener is attached even when disabled; the captured flag makes the click do
        // nothing then. When enabled it logs with title "1", posts ChangeRefreshMarkMessage, then
        // opens buttonUrl.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isFastClick() && flag) {
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("objectid", voucherInfo.getString("itemId"));
                    args.put("title","1");
                    SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b218.c505." + voucherInfo.getIntValue("itemIndex"),args);//spmid
                    //设置状态
                    ChangeRefreshMarkMessage changeRefreshMarkMessage = new ChangeRefreshMarkMessage();
                    RouteManager.getInstance().post(changeRefreshMarkMessage);
                    AlipayUtils.executeUrl(voucherInfo.getString("buttonUrl"));
                }
            }
        });


        // Assumes the button text view exists whenever its container does.
        TextView buttonView = (TextView) voucherView.findViewWithTag("voucher_wait_use_button_tag");
        // Disabled look: grey text with a transparent, grey-outlined rounded shape. Enabled look:
        // accent text color with a drawable resource looked up by name in the purchase package.
        if (!flag) {
            buttonView.setTextColor(Color.parseColor("#cccccc"));
            Drawable gd = CommonShape.build().setRadius(9).setColor(Color.TRANSPARENT)
                    .setStroke(3, Color.parseColor("#cccccc"))
                    .show();
            buttonView.setBackground(gd);
        } else {
            final int color = Color.parseColor("#fb6156");
            buttonView.setTextColor(color);
            int n = buttonView.getResources().getIdentifier("hollow_btn_bg", "drawable", "com.alipay.android.phone.o2o.purchase");
            buttonView.setBackgroundResource(n);
        }
    }

    /**
     * Builds one status section. An empty array adds nothing, since the item loop runs zero times.
     * Two cards are shown in full with one spacer between them. Five cards show only the first
     * with "共5份"; tapping it appends cards 2 to 5.
     */
    private void addVoucherSection(final TemplateContext templateContext, final LinearLayout contentWrap, final String itemView, final LinearLayout.LayoutParams params, final JSONArray bizArray) {
        if (bizArray.size() < 3) { //小于3个不折叠
            addVoucherItems(0, bizArray, templateContext, itemView, contentWrap, params);
        } else {
            JSONObject voucherInfo = bizArray.getJSONObject(0);
            // A null first entry leaves the whole section empty, even when later entries exist.
            if (voucherInfo == null) {
                return;
            }
            View voucherView = inflateVoucherView(templateContext, itemView);
            //第一张优惠券点击事件
            voucherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()){
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("objectid", voucherInfo.getString("itemId"));
                        args.put("title","0");

                        SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), "a13.b218.c505." + voucherInfo.getIntValue("itemIndex") ,args);//spmid

                        AlipayUtils.executeUrl(voucherInfo.getString("itemUrl"));
                    }
                }
            });
            // The first card gets the same wait-use button wiring as the expanded cards.
            bindWaitUseButton(voucherInfo, voucherView);
            //点击共x份,继续添加优惠券
            final LinearLayout totalLL = (LinearLayout) voucherView.findViewWithTag("order_detail_voucher_total_ll_tag");
            totalLL.setVisibility(View.VISIBLE);

            // Expand click: the toggle is hidden first so it cannot add the cards twice. A spacer
            // is added before calling addVoucherItems from index 1, because that method only puts
            // spacers between its own cards and not before the first.
            totalLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()){
                        //隐藏共x份
                        totalLL.setVisibility(View.GONE);
                        //blank view
                        View blankView = LayoutInflater.from(templateContext.rootView.getContext()).inflate(blankLayoutId, null);

                        //add blank
                        contentWrap.addView(blankView, params);

                        //从第二张开始添加
                        addVoucherItems(1, bizArray, templateContext, itemView, contentWrap, params);
                    }
                }
            });
            TextView totalTextView = (TextView) voucherView.findViewWithTag("order_detail_voucher_total_tag");
            // Shows the section's total card count, including the card already displayed.
            totalTextView.setText("共"+bizArray.size()+"份");

            // Same UN_USE rule for the code area as in addVoucherItems.
            if (!StringUtils.equalsIgnoreCase(voucherInfo.getString("voucherStatus"), "UN_USE")) {
                voucherView.findViewWithTag("detail_voucher_use_code_ll").setOnClickListener(null);
            } else {
                voucherView.findViewWithTag("detail_voucher_use_code_ll").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonUtils.isFastClick()){
                            //设置状态
                            ChangeRefreshMarkMessage changeRefreshMarkMessage = new ChangeRefreshMarkMessage();
                            RouteManager.getInstance().post(changeRefreshMarkMessage);
                            AlipayUtils.executeUrl(voucherInfo.getJSONObject("ticketCodeInfo").getString("ticketCodeDetailUrl"));
                        }
                    }
                });
            }
            setDonationView(voucherView, voucherInfo.getString("donationUrl"), voucherInfo.getString("itemId"));
            bindVoucherRecord(templateContext, voucherInfo, voucherView);
            // The first card is attached before Mist binding, the same order addVoucherItems uses.
            contentWrap.addView(voucherView, params);
            MistViewBinder.from().bind(templateContext.env, templateContext.model, voucherInfo, voucherView, new Actor());

            //w3c-accessibility
            setVoucherDescs(voucherView, voucherInfo);
        }
    }

    /**
     * Shows the usage-record row only when usedNum is non-blank, otherwise hides it. An exposure
     * event is logged on every bind, and the same ext map is reused for the click event.
     */
    private void bindVoucherRecord(TemplateContext templateContext, final JSONObject voucherInfo, View voucherView) {

        View voucherRecordView = voucherView.findViewWithTag("voucher_record_tag");
        if(StringUtils.isNotBlank(voucherInfo.getString("usedNum"))){

            voucherRecordView.setVisibility(View.VISIBLE);

            SpmMonitorWrap.setViewSpmTag("a13.b218.c9033", voucherRecordView);
            //曝光
            final Map<String, String> ext = new HashMap<String, String>();
            ext.put("itemid", voucherInfo.getString("itemId"));
            SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), "a13.b218.c9033", ext);

            voucherRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()){
                        // The blank ticketUrl check runs at click time, so a shown record with no
                        // URL ignores taps without logging.
                        if(StringUtils.isBlank(voucherInfo.getString("ticketUrl"))){
                            return;
                        }
                        SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), "a13.b218.c9033.d16041", ext);
                        AlipayUtils.executeUrl(voucherInfo.getString("ticketUrl"));
                    }
                }
            });
        } else {
            voucherRecordView.setVisibility(View.GONE);
        }

    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new OrderDetailVoucherInfoHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        OrderDetailVoucherInfoHolder holder = (OrderDetailVoucherInfoHolder) resolverHolder;

        // The template data must be a JSONObject, because the cast runs before the null check.
        JSONObject data = (JSONObject) templateContext.data;
        if (data == null) {
            return true;
        }
        // Resolved before the empty-list return, so blankLayoutId is set even when no voucher is
        // drawn.
        this.blankLayoutId = RUtils.getResource(templateContext.env, templateContext.rootView.getContext(), "@layout/goods_detail_blank");
        JSONArray voucherInfos = data.getJSONArray("voucherInfos");
        if (voucherInfos == null || voucherInfos.size() == 0) {
            return true;
        }
        // Clearing the wrappers stops a repeated resolve from stacking cards. Dividers and the
        // blank view sit in the root rather than in the wrappers, so they are not removed.
        holder.waitUseWrap.removeAllViews();
        holder.useingWrap.removeAllViews();
        holder.usedWrap.removeAllViews();
        holder.refundingWrap.removeAllViews();
        holder.refundWrap.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        JSONArray waitUseVoucherInfos = new JSONArray();
        JSONArray useingVoucherInfos = new JSONArray();
        JSONArray usedVoucherInfos = new JSONArray();
        JSONArray refundingVoucherInfos = new JSONArray();
        JSONArray refundVoucherInfos = new JSONArray();

        //按状态拆分卡券
        filterVouchersByStatus(voucherInfos, waitUseVoucherInfos, "UN_USE");
        // Each pass rescans the full list for one status and appends matches in their original
        // order.
        filterVouchersByStatus(voucherInfos, useingVoucherInfos, "USEING");
        filterVouchersByStatus(voucherInfos, usedVoucherInfos, "USED");
        filterVouchersByStatus(voucherInfos, refundingVoucherInfos, "REFUNDING");
        filterVouchersByStatus(voucherInfos, refundVoucherInfos, "REFUNED");

        //添加待使用部分
        addVoucherSection(templateContext, holder.waitUseWrap, "itemWaitUse", params, waitUseVoucherInfos);

        //设置divider
        if (this.waitUseDivider == null && waitUseVoucherInfos.size() > 0 && ((useingVoucherInfos.size() > 0 ||
                usedVoucherInfos.size() > 0) || (refundingVoucherInfos.size() > 0 || refundVoucherInfos.size() > 0))) {//待使用和使用中或已使用或退款相关情况
            // A wait-use divider is added only when that section has cards and at least one later
            // section has cards. For example, two waiting and one used gives a divider right after
            // waitUseWrap. It is placed at the wrapper's index plus one in the root, which must be
            // a LinearLayout.
            this.waitUseDivider = LayoutInflater.from(templateContext.rootView.getContext()).inflate(this.blankLayoutId, null);
            int waitUsePos = ((LinearLayout)templateContext.rootView).indexOfChild(holder.waitUseWrap);
            //divider add in waitUsePos + 1;
            ((LinearLayout)templateContext.rootView).addView(this.waitUseDivider, waitUsePos + 1, params);
        }

        //使用中
        addVoucherSection(templateContext, holder.useingWrap, "itemUsing", params, useingVoucherInfos);

        //设置divider使用中
        if(this.useingDivider == null && useingVoucherInfos.size() > 0 && ((usedVoucherInfos.size() > 0) || (refundingVoucherInfos.size() > 0 || refundVoucherInfos.size() > 0))){
            // In-use divider: needed only when used, refunding or refunded cards follow the in-use
            // cards.
            this.useingDivider = LayoutInflater.from(templateContext.rootView.getContext()).inflate(this.blankLayoutId, null);
            int useingPos = ((LinearLayout)templateContext.rootView).indexOfChild(holder.useingWrap);
            //divider add in useingPos + 1;
            ((LinearLayout)templateContext.rootView).addView(this.useingDivider, useingPos + 1, params);
        }

        //已使用
        addVoucherSection(templateContext, holder.usedWrap, "itemUsed", params, usedVoucherInfos);

        //设置divider 已使用
        if(this.usedDivider == null && usedVoucherInfos.size() > 0 && (refundingVoucherInfos.size() > 0 || refundVoucherInfos.size() > 0)){
            // Used divider: needed only when refunding or refunded cards follow the used cards.
            this.usedDivider = LayoutInflater.from(templateContext.rootView.getContext()).inflate(this.blankLayoutId, null);
            int usdPos = ((LinearLayout)templateContext.rootView).indexOfChild(holder.usedWrap);
            //divider add in usdPos + 1;
            ((LinearLayout)templateContext.rootView).addView(this.usedDivider, usdPos + 1, params);
        }

        //退款中
        addVoucherSection(templateContext, holder.refundingWrap, "itemRefunding", params, refundingVoucherInfos);

        //设置divider 退款中
        if(this.refundingDivider == null && refundingVoucherInfos.size() > 0 && refundVoucherInfos.size() > 0){
            // Refunding divider: needed only when both refunding and refunded sections have cards.
            this.refundingDivider = LayoutInflater.from(templateContext.rootView.getContext()).inflate(this.blankLayoutId, null);
            int refundingPos = ((LinearLayout)templateContext.rootView).indexOfChild(holder.refundingWrap);
            //divider add in refundingPos + 1;
            ((LinearLayout)templateContext.rootView).addView(this.refundingDivider, refundingPos + 1, params);
        }

        //退款
        addVoucherSection(templateContext, holder.refundWrap, "itemRefund", params, refundVoucherInfos);

        // The refund note is hidden first, so a later resolve with no refunded vouchers hides it
        // again; it shows only when the refunded section has cards.
        TextView refundDescTV = (TextView)templateContext.rootView.findViewWithTag("order_detail_voucher_refund_desc_tag");
        refundDescTV.setVisibility(View.GONE);
        if(!refundVoucherInfos.isEmpty()){
            refundDescTV.setVisibility(View.VISIBLE);
        }

        //添加一个空白的view
        if(this.blankView == null && "1".equals(data.getString("isVoucherNeedBlank"))) {
            // Appended after the current last child of the root, only when isVoucherNeedBlank is
            // the string "1", and at most once per resolver instance.
            blankView = LayoutInflater.from(templateContext.rootView.getContext()).inflate(this.blankLayoutId, null);
            int blankPos = ((LinearLayout)templateContext.rootView).getChildCount();
            //add at the end
            ((LinearLayout)templateContext.rootView).addView(blankView, blankPos, params);
        }
        return false;
    }

    /**
     * Both donation views are hidden first and shown only when donationUrl is non-empty. The strip
     * gets a pink rounded background, and the line gets a dotted stroke drawn on a software layer.
     * The click opens the URL and then logs a click with the itemId.
     */
    public void setDonationView(View view, final String donationUrl, final String itemId){
        final View donationView = view.findViewWithTag("donationUrlWrap");
        final View donationLineMain = view.findViewWithTag("donationUrlLine");

        donationView.setVisibility(View.GONE);
        donationLineMain.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(donationUrl)){
            donationView.setVisibility(View.VISIBLE);
            //background
            Drawable bg = CommonShape.build().setColor(0xfffff4f4).setRadii(0,0, CommonUtils.dp2Px(5), CommonUtils.dp2Px(5)).show();
            donationView.setBackgroundDrawable(bg);
            //dotted_line
            Drawable line =  CommonShape.build().setStroke(1,0xfff7c5c5, 9,6).setDottedLine(true, Color.TRANSPARENT, 1).show();
            donationLineMain.setVisibility(View.VISIBLE);
            donationLineMain.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            donationLineMain.setBackgroundDrawable(line);

            donationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()){
                        AlipayUtils.executeUrl(donationUrl);
                        Map<String, String> ext = new HashMap<String, String>();
                        ext.put("itemid", itemId);
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b218.c11715.d21515", ext);//spmid
                    }
                }
            });
            //监测
            SpmMonitorWrap.setViewSpmTag("a13.b218.c11715", donationView);
            //曝光
            final Map<String, String> ext = new HashMap<String, String>();
            ext.put("itemid", itemId);
            // An exposure event is logged each time a card with a donation link is bound, so
            // expanding a section logs one for every newly added card.
            SpmMonitorWrap.behaviorExpose(donationView.getContext(), "a13.b218.c11715", ext);
        }

    }

}
