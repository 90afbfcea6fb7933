/*
 * Renders the voucher block of an order-detail template: it splits the order's vouchers by status
 * into four sections (unused, used, refunding, refunded) and shows one inflated card per non-empty
 * section. resolve clears the four section containers, buckets the vouchers, and calls
 * renderVoucherSection once per bucket in a fixed order. Between sections it may insert blank
 * spacer views into the root LinearLayout, held in instance fields so each spacer is added at most
 * once per resolver. Each card gets ticket-code text, a status-dependent strike-through, optional
 * barcode and QR images, and record and donation entries with click and exposure tracking.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail.resolver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.core.internal.RUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four spacer fields persist across resolve calls on the same instance. Because of their null
 * checks, a spacer inserted once stays in the root view, and later resolves never insert it again
 * or take it out.
 */
public class OrderDetailVoucherGroupResolver implements IResolver {

    /**
     * Reassigned at the start of every resolve that has non-null data, before any spacer is
     * inflated from it.
     */
    private int blankLayoutId;
    /**
     * Spacers after the unused, used and refunding sections. Each is created lazily, only when its
     * section and some later section both have vouchers.
     */
    private View waitUseBlankView = null;
    private View usedBlankView = null;
    private View refundingBlankView = null;
    /**
     * Spacer appended as the last child of the root view when the data sets isVoucherNeedBlank to
     * "1".
     */
    private View trailingBlankView = null;

    /**
     * Finds the four section containers and the service-description area by tag. The four
     * containers are cast to LinearLayout, so the template must tag LinearLayouts with those
     * names.
     */
    private static class OrderDetailVoucherInfoHolder extends ResolverHolder {
        public LinearLayout waitUseWrap, usedWrap, refundingWrap, refundWrap;
        public View serviceDescWrap;

        public OrderDetailVoucherInfoHolder(View view) {
            waitUseWrap = (LinearLayout) view.findViewWithTag("order_detail_voucher_container_wait_use_tag");
            usedWrap = (LinearLayout) view.findViewWithTag("order_detail_voucher_container_used_tag");
            refundingWrap = (LinearLayout) view.findViewWithTag("order_detail_voucher_container_refunding_tag");
            refundWrap = (LinearLayout) view.findViewWithTag("order_detail_voucher_container_refund_tag");
            serviceDescWrap = view.findViewWithTag("order_detail_voucher_container_servicedesc_tag");
        }
    }

    /**
     * 券点击埋点.
     */
    static void behaviorClickVoucher(Context context, int index, String objectId) {
        // The position goes at the end of the tracking code; for example, index 2 yields
        // "a13.b218.c505.2". The title argument is always "1".
        Map<String, String> args = new HashMap<String, String>();
        args.put("objectid", objectId);
        args.put("title", "1");
        SpmMonitorWrap.behaviorClick(context, "a13.b218.c505." + index, args);
    }

    /**
     * A new holder is built for each prepared view, so the tag lookups run once per view rather
     * than on every resolve.
     */
    @Override
    public ResolverHolder prepare(View view, Object holder) {
        return new OrderDetailVoucherInfoHolder(view);
    }

    /**
     * Returns true early when data is null or voucherInfos is missing or empty. In those cases the
     * section containers are not cleared, so cards from an earlier resolve stay visible. After a
     * full render it returns false.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder) {
        OrderDetailVoucherInfoHolder voucherInfoHolder = (OrderDetailVoucherInfoHolder) holder;
        JSONObject jsonData = (JSONObject) templateContext.data;
        if (jsonData == null)
            return true;
        // Resolves the spacer layout by name through the template environment. This happens before
        // the empty check, so it also runs when there are no vouchers.
        blankLayoutId = RUtils.getResource(templateContext.env, templateContext.rootView.getContext(), "@layout/goods_detail_blank");
        JSONArray voucherInfoArr = jsonData.getJSONArray("voucherInfos");
        // An empty array is treated the same as a missing key.
        if (voucherInfoArr == null || voucherInfoArr.size() == 0) {
            return true;
        }
        // 四种类型，依次添加
        voucherInfoHolder.waitUseWrap.removeAllViews();
        // Clearing every section before re-rendering keeps cards from piling up when the same view
        // is resolved again.
        voucherInfoHolder.usedWrap.removeAllViews();
        voucherInfoHolder.refundingWrap.removeAllViews();
        voucherInfoHolder.refundWrap.removeAllViews();

        // A single params object, full width and wrap-content height, is shared by every card and
        // spacer added below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // One bucket per status. Each bucket holds references to the same JSONObjects found in
        // voucherInfoArr.
        JSONArray waitUseSubDataJson = new JSONArray();
        JSONArray usedSubDataJson = new JSONArray();
        JSONArray refundingSubDataJson = new JSONArray();
        JSONArray refundSubDataJson = new JSONArray();

        //分类
        filterVouchersByStatus(voucherInfoArr, waitUseSubDataJson, "UN_USE");
        // Each call scans the whole array again and rewrites itemIndex on every entry. A voucher
        // whose status matches none of the four strings lands in no bucket and is never shown.
        filterVouchersByStatus(voucherInfoArr, usedSubDataJson, "USED");
        filterVouchersByStatus(voucherInfoArr, refundingSubDataJson, "REFUNDING");
        filterVouchersByStatus(voucherInfoArr, refundSubDataJson, "REFUNED");

        // 【待使用】
        renderVoucherSection(templateContext, voucherInfoHolder.waitUseWrap, "itemWaitUse", layoutParams, waitUseSubDataJson);
        // The spacer goes in only if this section has vouchers and at least one later section does
        // too. Example: 2 UN_USE plus 1 REFUNED inserts it; 3 UN_USE alone does not.
        if (waitUseBlankView == null && waitUseSubDataJson.size() > 0 && (usedSubDataJson.size() > 0 || refundingSubDataJson.size() > 0 || refundSubDataJson.size() > 0)) {
            waitUseBlankView = LayoutInflater.from(templateContext.rootView.getContext()).inflate(blankLayoutId, null);
            // Adding at index + 1 puts the spacer directly after the section container. This
            // relies on the root view being a LinearLayout that directly contains the container.
            int index = ((LinearLayout) templateContext.rootView).indexOfChild(voucherInfoHolder.waitUseWrap);
            ((LinearLayout) templateContext.rootView).addView(waitUseBlankView, index + 1, layoutParams);
        }

        // 【已使用】
        renderVoucherSection(templateContext, voucherInfoHolder.usedWrap, "itemUsed", layoutParams, usedSubDataJson);
        // Same rule as the unused spacer, but only the refunding and refunded sections count as
        // later sections.
        if (usedBlankView == null && usedSubDataJson.size() > 0 && (refundingSubDataJson.size() > 0 || refundSubDataJson.size() > 0)) {
            usedBlankView = LayoutInflater.from(templateContext.rootView.getContext()).inflate(blankLayoutId, null);
            int index = ((LinearLayout) templateContext.rootView).indexOfChild(voucherInfoHolder.usedWrap);
            ((LinearLayout) templateContext.rootView).addView(usedBlankView, index + 1, layoutParams);
        }
        // 【退款中】
        renderVoucherSection(templateContext, voucherInfoHolder.refundingWrap, "itemRefunding", layoutParams, refundingSubDataJson);
        // The last conditional spacer. It needs both the refunding and the refunded sections to be
        // non-empty.
        if (refundingBlankView == null && refundingSubDataJson.size() > 0 && refundSubDataJson.size() > 0) {
            refundingBlankView = LayoutInflater.from(templateContext.rootView.getContext()).inflate(blankLayoutId, null);
            int index = ((LinearLayout) templateContext.rootView).indexOfChild(voucherInfoHolder.refundingWrap);
            ((LinearLayout) templateContext.rootView).addView(refundingBlankView, index + 1, layoutParams);
        }
        // 【已退款】
        renderVoucherSection(templateContext, voucherInfoHolder.refundWrap, "itemRefund", layoutParams, refundSubDataJson);

        // 服务说明，取最后一个券的
        if (voucherInfoArr.size() > 0) {
            // The service description comes from the last voucher in the full array, whatever its
            // status. If that entry is null, the visibility of the description area is left
            // unchanged.
            JSONObject jsonObject = voucherInfoArr.getJSONObject(voucherInfoArr.size() - 1);
            if (jsonObject != null) {
                String serviceDesc = jsonObject.getString("serviceDesc");
                if (StringUtils.isNotEmpty(serviceDesc)) {
                    voucherInfoHolder.serviceDescWrap.setVisibility(View.VISIBLE);
                    TextView serviceDescTxt = (TextView) voucherInfoHolder.serviceDescWrap.findViewWithTag("order_detail_voucher_text_servicedesc_tag");
                    serviceDescTxt.setText(serviceDesc);
                } else {
                    voucherInfoHolder.serviceDescWrap.setVisibility(View.GONE);
                }
            }
        }

        // Only the exact string "1" turns the trailing spacer on. Inserting at childCount appends
        // it after every existing child.
        if (trailingBlankView == null && "1".equals(jsonData.getString("isVoucherNeedBlank"))) {
            trailingBlankView = LayoutInflater.from(templateContext.rootView.getContext()).inflate(blankLayoutId, null);
            int childCount = ((LinearLayout) templateContext.rootView).getChildCount();
            ((LinearLayout) templateContext.rootView).addView(trailingBlankView, childCount, layoutParams);
        }
        // Reached only after every section and the service description have been processed.
        return false;
    }


    /**
     * Renders one card for the first voucher in the bucket, even when the bucket holds several.
     * Nothing is added for an empty bucket or a null first entry.
     */
    private void renderVoucherSection(TemplateContext templateContext, LinearLayout wrapLayout, String itemLayoutKey, LinearLayout.LayoutParams layoutParams, JSONArray subDataArr) {
        if (subDataArr.size() == 0) {
            return;
        }
        JSONObject voucherInfo = subDataArr.getJSONObject(0);
        if (voucherInfo == null) {
            return;
        }
        // Non-empty ticketCodeDesc values are gathered in order; null entries and empty
        // descriptions are skipped. The list is final because the "more codes" click handler reads
        // it later.
        JSONArray ticketCodeInfos = voucherInfo.getJSONArray("ticketCodeInfos");
        final List<String> voucherCodeDescList = new ArrayList<String>();
        if (ticketCodeInfos != null && ticketCodeInfos.size() > 0) {
            String ticketCodeDesc;
            for (int i = 0; i < ticketCodeInfos.size(); i++) {
                JSONObject ticketCodeInfo = ticketCodeInfos.getJSONObject(i);
                if (ticketCodeInfo != null) {
                    ticketCodeDesc = ticketCodeInfo.getString("ticketCodeDesc");
                    if (!TextUtils.isEmpty(ticketCodeDesc)) {
                        voucherCodeDescList.add(ticketCodeDesc);
                    }
                }
            }
        }
        // The card layout name is read from the _config object under the section's key, such as
        // itemUsed. If _config is missing, layoutId stays null.
        String layoutId = null;
        if (templateContext.data instanceof JSONObject) {
            JSONObject jsonData = (JSONObject) templateContext.data;
            if (jsonData.containsKey("_config")) {
                layoutId = jsonData.getJSONObject("_config").getString(itemLayoutKey);
            }
        }
        final View voucherInfoView = MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(layoutId, null, false);
        if (voucherInfo != null) {
            LinearLayout waitUseButtonLl = (LinearLayout) voucherInfoView.findViewWithTag("voucher_wait_use_button_ll_tag");
            if (waitUseButtonLl != null) {
                // The button defaults to enabled when ticketButtonEnable is absent. The click
                // listener receives both the flag and the voucher.
                boolean ticketButtonEnable = true;
                if (voucherInfo.containsKey("ticketButtonEnable")) {
                    ticketButtonEnable = voucherInfo.getBooleanValue("ticketButtonEnable");
                }
                waitUseButtonLl.setOnClickListener(new VoucherWaitUseClickListener(ticketButtonEnable, voucherInfo));
                //按钮修改
                TextView textView = (TextView) voucherInfoView.findViewWithTag("voucher_wait_use_button_tag");
                // Both branches set white text. A disabled button gets a grey rounded shape with
                // radius 6. An enabled button gets the hollow_btn_bg drawable, looked up by name
                // in the purchase package.
                if (!ticketButtonEnable) {//按钮不可用：灰色
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    Drawable buttonBg = CommonShape.build().setRadius(6).setColor(Color.parseColor("#cccccc")).show();
                    textView.setBackground(buttonBg);
                } else {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundResource(textView.getResources().getIdentifier("hollow_btn_bg", "drawable", "com.alipay.android.phone.o2o.purchase"));
                }
            }
        }
        // 添加点击消费记录
        View recordView = voucherInfoView.findViewWithTag("voucher_record_tag");
        if (recordView != null) {
            // The consumption-record entry appears only when ticketUrl is non-empty. Its exposure
            // event is sent each time a card is built, tagged with the voucher's itemId.
            if (!StringUtils.isEmpty(voucherInfo.getString("ticketUrl"))) {
                recordView.setVisibility(View.VISIBLE);

                //消费记录
                SpmMonitorWrap.setViewSpmTag("a13.b218.c9033", recordView);
                Map<String, String> argsGA = new HashMap<String, String>();
                argsGA.put("itemid", voucherInfo.getString("itemId"));
                SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), "a13.b218.c9033", argsGA);

                recordView.setOnClickListener(new VoucherRecordClickListener(voucherInfo, templateContext, argsGA));
            } else {
                recordView.setVisibility(View.GONE);
            }
        }
        //券码信息线
        View voucherInfoLine = voucherInfoView.findViewWithTag("voucher_info_line");
        // Draws a 1px light-grey dashed separator, with 6-unit dashes and 3-unit gaps, as the
        // line's background.
        Drawable voucherInfoBg = CommonShape.build().setStroke(1, 0xffdddddd, 6, 3).setDottedLine(true, 0, 1).show();
        voucherInfoLine.setBackgroundDrawable(voucherInfoBg);

        final TextView voucherCodeDesc = (TextView) voucherInfoView.findViewWithTag("detail_voucher_code");
        String showDesc = "";
        // Joins at most the first three descriptions with newlines and leaves no trailing newline.
        // Index 2 gets none because it is the last one shown. Example: 5 codes give "a\nb\nc"; 2
        // codes give "a\nb".
        for (int i = 0; i < voucherCodeDescList.size(); i++) {
            if (i >= 3) {
                continue;
            }
            if (i != (voucherCodeDescList.size() - 1) && i != 2) {
                showDesc += voucherCodeDescList.get(i) + "\n";
            } else {
                showDesc += voucherCodeDescList.get(i);
            }
        }
        voucherCodeDesc.setText(showDesc);
        // Only UN_USE, compared without regard to case, clears the strike-through bit. Every other
        // status sets it while keeping the other paint flags.
        if (StringUtils.equalsIgnoreCase(voucherInfo.getString("voucherStatus"), "UN_USE")) {
            //未消费，不需要删除线
            voucherCodeDesc.setPaintFlags((voucherCodeDesc.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            voucherCodeDesc.setPaintFlags((voucherCodeDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG));
        }

        //是否显示跟多券码(所有场景最多只显示3个券码)
        final LinearLayout totalLl = ((LinearLayout) voucherInfoView.findViewWithTag("order_detail_voucher_total_ll_tag"));
        // With more than three codes, a "more N codes" row appears, where N is the size minus 3;
        // for example, 5 codes show 2. Tapping it replaces the text with all codes and hides the
        // row.
        if (voucherCodeDescList.size() > 3) {
            totalLl.setVisibility(View.VISIBLE);
            totalLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Rebuilds the full newline-joined text from the captured list. Fast repeated
                    // clicks are ignored, so the expansion runs once per tap.
                    int size = voucherCodeDescList.size();
                    String showDesc = "";
                    for (int i = 0; i < size; i++) {
                        if (i == size - 1) {
                            showDesc += voucherCodeDescList.get(i);
                        } else {
                            showDesc += voucherCodeDescList.get(i) + "\n";
                        }
                    }
                    voucherCodeDesc.setText(showDesc);
                    totalLl.setVisibility(View.GONE);
                }
            });
            ((TextView) voucherInfoView.findViewWithTag("order_detail_voucher_total_tag")).setText("更多" + (voucherCodeDescList.size() - 3) + "个券码");
        } else {
            totalLl.setVisibility(View.GONE);
        }

        //捐赠
        String donationUrl = voucherInfo.getString("donationUrl");
        String ticketId = voucherInfo.getString("itemId");
        setDonationView(voucherInfoView, donationUrl, ticketId);

        // The card is added to the section container before MistViewBinder binds the voucher's own
        // JSON to it.
        wrapLayout.addView(voucherInfoView, layoutParams);
        MistViewBinder.from().bind(templateContext.env, templateContext.model, voucherInfo, voucherInfoView, new Actor());
        // Only unused vouchers get the second dashed line and the scannable codes. The codes are
        // built only if the first ticket has a non-empty ticketCode.
        if (StringUtils.equalsIgnoreCase(voucherInfo.getString("voucherStatus"), "UN_USE")) {
            //条码信息线
            View voucherQrcodeLine = voucherInfoView.findViewWithTag("voucher_qrcode_line");
            Drawable qrCodeLineBg = CommonShape.build().setStroke(1, 0xffdddddd, 6, 3).setDottedLine(true, 0, 1).show();
            voucherQrcodeLine.setBackgroundDrawable(qrCodeLineBg);

            //条形码
            if (ticketCodeInfos != null && ticketCodeInfos.size() > 0 && ticketCodeInfos.getJSONObject(0) != null) {
                String ticketCode = ticketCodeInfos.getJSONObject(0).getString("ticketCode");
                if (!TextUtils.isEmpty(ticketCode)) {
                    // Both images encode the first ticket's code only: a CODE_128 barcode of
                    // 196x80 dp drawn without text, and a 123x123 dp QR code, black on white.
                    Bitmap picture = ZXingHelper.createCodeBitmap(ticketCode, BarcodeFormat.CODE_128, Color.WHITE, CommonUtils.dp2Px(196), CommonUtils.dp2Px(80), ErrorCorrectionLevel.M, null, Color.BLACK, "DONT_DRAW_TEXT");
                    ImageView barcodeimg = (ImageView) voucherInfoView.findViewWithTag("detail_voucher_barcode");
                    barcodeimg.setImageBitmap(picture);

                    //二维码
                    Bitmap picture2 = ZXingHelper.createCodeBitmap(ticketCode, BarcodeFormat.QR_CODE, Color.WHITE, CommonUtils.dp2Px(123), CommonUtils.dp2Px(123), ErrorCorrectionLevel.M, null, Color.BLACK);
                    ImageView qrcodeimg = (ImageView) voucherInfoView.findViewWithTag("detail_voucher_qrcode");
                    qrcodeimg.setImageBitmap(picture2);
                }
            }
        }
        // The validity, use-time and refund-time texts pass through formateDate before being set
        // as content descriptions on their tagged views.
        PurchaseUtil.setContentDesc(voucherInfoView.findViewWithTag("voucher_wait_use_valid_tag"), PurchaseUtil.formateDate(voucherInfo.getString("validDesc")));
        PurchaseUtil.setContentDesc(voucherInfoView.findViewWithTag("voucher_used_time_tag"), PurchaseUtil.formateDate(voucherInfo.getString("useDateTimeDesc")));
        PurchaseUtil.setContentDesc(voucherInfoView.findViewWithTag("voucher_refund_time_tag"), PurchaseUtil.formateDate(voucherInfo.getString("refundDateTimeDesc")));
    }

    /**
     * 过滤出指定状态的券码.
     *
     * @param allArr - 所有券的集合
     * @param subArr - 过滤出来的子集合
     * @param status - 要过滤的状态
     */
    private static void filterVouchersByStatus(JSONArray allArr, JSONArray subArr, String status) {
        // itemIndex is written as the 1-based position in the full array. Null entries are skipped
        // but still use up a position, and the index is stamped on every non-null voucher,
        // matching or not.
        JSONObject obj;
        for (int i = 0; i < allArr.size(); i++) {
            obj = allArr.getJSONObject(i);
            if (obj != null) {
                obj.put("itemIndex", i + 1);
                // Status matching ignores case. A match is added to subArr as the same object, so
                // later edits show up in both arrays.
                if (StringUtils.equalsIgnoreCase(obj.getString("voucherStatus"), status)) {
                    subArr.add(obj);
                }
            }
        }
    }

    /**
     * Both donation views start hidden, and they are shown only when the URL is non-empty. The two
     * tagged views must exist in the card layout.
     */
    public void setDonationView(View view, final String donaionUrl, final String itemId) {
        View donationWrap = view.findViewWithTag("donationUrlWrap");
        View donationLine = view.findViewWithTag("donationUrlLine");

        donationWrap.setVisibility(View.GONE);
        donationLine.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(donaionUrl)) {
            donationWrap.setVisibility(View.VISIBLE);
            // Light pink background with 3dp corner radii, paired with a dashed pink separator of
            // 9-unit dashes and 6-unit gaps.
            donationWrap.setBackgroundDrawable(CommonShape.build().setColor(0xfffff4f4).setRadii(CommonUtils.dp2Px(3), CommonUtils.dp2Px(3), CommonUtils.dp2Px(3), CommonUtils.dp2Px(3)).show());

            Drawable drawable = CommonShape.build().setStroke(1, 0xfff7c5c5, 9, 6).setDottedLine(true, 0, 1).show();
            donationLine.setVisibility(View.VISIBLE);
            // Switches the separator to a software layer so its dashed stroke is drawn by the
            // software renderer.
            donationLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            donationLine.setBackgroundDrawable(drawable);

            donationWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Opens the donation URL, then logs the click with the voucher's itemId. Fast
                    // repeated clicks skip both steps.
                    AlipayUtils.executeUrl(donaionUrl);

                    Map<String, String> args = new HashMap<String, String>();
                    args.put("itemid", itemId);
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b218.c11715.d21515", args);
                }
            });

            //挂spm
            SpmMonitorWrap.setViewSpmTag("a13.b218.c11715", donationWrap);
            // The donation exposure event is sent each time a card with a donation URL is built.
            Map<String, String> args = new HashMap<String, String>();
            args.put("itemid", itemId);
            SpmMonitorWrap.behaviorExpose(donationWrap.getContext(), "a13.b218.c11715", args);
        }
    }
}
