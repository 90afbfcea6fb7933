/*
 * Prepares and binds one discount row of a template-driven vertical block, plus an optional
 * footer. prepare rewrites the item JSON in place when preprocessing flags are set. It adds spm
 * ids, the background, icon text, a jump url and the footer's more-action, then builds a Holder
 * that caches tagged child views and wires the voucher button callbacks. resolve reads that
 * prepared JSON to toggle the voucher button, student button, dividers and special-card tag, and
 * reports exposure. It then fills the activity sub-list through bindReduceItems. Because
 * hasFirstDiscount is an instance field read by later items, items must be decorated in index
 * order for _hasDiscountBefore to reflect an earlier first "减" row.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicVoucherBtnWidget;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiInflater;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析优惠项
 * 1.支持item，activityList
 * 2.支持footer， 更多
 */
public class DynamicDiscountResolver implements DynamicVerticalBlock.IListCommonResolver, IResolver {

    /**
     * Gradient used for the custom tag in setStyle for non-STUDENT items and in resolve for every
     * row that is not quan2zhe; it is static, so all holders share this one Drawable instance.
     */
    static Drawable commonTagBg = CommonShape.build().setRadius(3).setColors(GradientDrawable.Orientation.LEFT_RIGHT, 0xFFFF51D9, 0xFFFF455F).show();
    /**
     * Solid background chosen in setStyle only when itemType equals "STUDENT" exactly, with case
     * mattering.
     */
    static Drawable studentTagBg = CommonShape.build().setRadius(3).setColor(0xFF00AAEE).show();


    /**
     * These three values are recomputed in prepare each time a holder is created for a non-null
     * container.
     */
    int redColor;
    int whiteColor;
    int reduceItemTopMargin;

    /**
     * Template name for one activity sub-item, read once from the template config key
     * "reduce_item" in resolve; while it stays empty, bindReduceItems hides the whole activity
     * list.
     */
    String reduce_item_layout;
    /**
     * Set to true in decorateItem when the item at _index 1 gets the "减" icon; later DISCOUNT and
     * quan2zhe items copy it into _hasDiscountBefore. It is shared by every item this resolver
     * decorates.
     */
    boolean hasFirstDiscount = false;//是否有了第一条“减”

    /**
     * Environment handed to MistViewBinder for every activity sub-view bound in bindReduceItems.
     */
    Env env = new O2OEnv("com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");


    /**
     * Caches child views looked up by tag and applies their fixed backgrounds once, so resolve
     * only has to toggle visibility and bind data on each reuse.
     */
    public static class Holder extends IResolver.ResolverHolder {

        public View bottom_line;
        LinearLayout discountContentWrap;
        public LinearLayout reduceWrap;

        public TextView itemTitle;//优惠标题
        public View icon;

        TextView tagDescList;
        View customTagTx;
        DynamicVoucherBtnWidget btnWidget;

        public View inList_bottom_line;

        View voucher_btn_wrap;

        TextView btnStudentIdentify;

        View kbCardWrap;

        TextView kbCardTag;

        /**
         * Views are found by tag, not by id. icon, kbCardTag, btnStudentIdentify and btnWidget are
         * dereferenced right away, so the layout must contain those tags or construction throws
         * NullPointerException.
         */
        public Holder(View view) {
            inList_bottom_line = view.findViewWithTag("inList_bottom_line");
            discountContentWrap = (LinearLayout) view.findViewWithTag("discount_content_wrap");
            reduceWrap = (LinearLayout) view.findViewWithTag("marketing_discount_line");
            itemTitle = (TextView) view.findViewWithTag("itemTitle");
            bottom_line = view.findViewWithTag("bottom_line");
            icon = view.findViewWithTag("marketing_icon");
            icon.setBackground(CommonShape.build().setRadius(4).setColor(0x26FF5900).show());
            // Gives the row's own couponPromoTv the same stroked outline that bindReduceItems
            // gives to inflated sub-items.
            setCouponPromoBg(view.findViewWithTag("couponPromoTv"));
            customTagTx = view.findViewWithTag("tx_marketing_custom_tag");
            voucher_btn_wrap = view.findViewWithTag("voucher_btn_wrap");

            kbCardWrap = view.findViewWithTag("kb_card_wrap");
            kbCardTag = (TextView) view.findViewWithTag("kb_card_tag");
            Drawable tagBg = CommonShape.build().setRadius(3).setColors(GradientDrawable.Orientation.LEFT_RIGHT, 0xFFE4B24E, 0xFFC32260).show();
            kbCardTag.setBackgroundDrawable(tagBg);

            btnStudentIdentify = (TextView) view.findViewWithTag("tx_student_identify");
            Drawable bg = CommonShape.build().setRadius(100).setColor(0xFFFF5900).show();
            btnStudentIdentify.setBackgroundDrawable(bg);


            tagDescList = (TextView) view.findViewWithTag("tag_descList");
            btnWidget = (DynamicVoucherBtnWidget) view.findViewWithTag("tag_quan_btn");
            // The widget calls back into these methods to draw its states; the callback keeps the
            // last label it was given in btnView, so progressView can hide it later.
            btnWidget.setBtnCallback(new DynamicVoucherBtnWidget.BtnCallback() {
                TextView btnView;
                // Guards the one-time setup of the progress bar's drawable, size and padding.
                boolean isInit = false;

                @Override
                public void btnDisabled(TextView btnView) {
                    // A disabled button is drawn the same way as the plain text state.
                    btnText(btnView);
                }

                @Override
                public void btnNormal(TextView btnView) {
                    //展示“领”按钮
                    this.btnView = btnView;
                    btnView.setVisibility(View.VISIBLE);
                    btnView.setBackgroundResource(0);
                    // MEMBER_EXCLUSIVE items get a filled pill with white text; all others get an
                    // outlined pill with matching text. The pill goes on the widget itself, while
                    // the label's own background is cleared.
                    if ("MEMBER_EXCLUSIVE".equals(btnWidget.getItemObject().getString("customType"))) {
                        //会员专属
                        btnWidget.setBackgroundDrawable(CommonShape.build().setRadius(100).setColor(0xFFC89442).show());
                        btnView.setTextColor(0xFFFFFFFF);
                    } else {
                        btnWidget.setBackgroundDrawable(CommonShape.build().setRadius(100).setStroke(2, 0xFFFF5900).show());
                        btnView.setTextColor(0xFFFF5900);
                    }

                    btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    btnView.setText("免费领");
                }

                @Override
                public void btnText(TextView btnView) {
                    this.btnView = btnView;
                    btnView.setVisibility(View.VISIBLE);
                    btnView.setBackgroundResource(0);
                    // Clears the pill that btnNormal may have set, because the widget is reused
                    // across rows.
                    btnWidget.setBackgroundDrawable(null);
                    if ("MEMBER_EXCLUSIVE".equals(btnWidget.getItemObject().getString("customType"))) {
                        btnView.setTextColor(0xFFC89442);
                    } else {
                        btnView.setTextColor(0xFF888888);
                    }
                    btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }

                @Override
                public void progressView(ProgressBar progressBar) {
                    // Assumes btnNormal or btnText has already run at least once to store the
                    // label.
                    btnView.setVisibility(View.GONE);
                    if (!isInit) {
                        // Resolves the progress drawable by name through RUtils for this package.
                        // The bar is then sized to 14dp square, centred and stripped of padding,
                        // all only on the first call.
                        int res = RUtils.getResource("com.alipay.android.phone.discovery.o2o", btnWidget.getContext(), "@drawable/detail_marketing_progree");
                        progressBar.setIndeterminateDrawable(progressBar.getResources().getDrawable(res));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                        layoutParams.height = layoutParams.width = CommonUtils.dp2Px(14);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        progressBar.setPadding(0, 0, 0, 0);
                        isInit = true;
                    }
                }
            });

            btnWidget.setOnReceiveCallBack(new DynamicVoucherBtnWidget.ReceiveSpmCallBack() {
                @Override
                public void behaviorClick(JSONObject jsonObject) {
                    // Reads shopId from the nested _shopInfo object and the item id from mid, the
                    // same keys prepare needs. The spm id comes from _btnSpmId, which prepare sets
                    // only for STUDENT and DISCOUNT items.
                    String shopId = jsonObject.getJSONObject("_shopInfo").getString("shopId");
                    String itemId = jsonObject.getString("mid");
                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.put("shopid", shopId);
                    argsMap.put("itemid", itemId);
                    argsMap.put("exinfo", "DISCOUNT");
                    argsMap.put("title", "get");
                    SpmMonitorWrap.behaviorClick(btnWidget.getContext(), jsonObject.getString("_btnSpmId"), argsMap);
                }
            });

            // A failure because the voucher was already received is passed on to onSuccess.
            // onSuccess is empty, so neither outcome changes the views here.
            btnWidget.setOnApplyCallBack(new DynamicVoucherBtnWidget.ApplyCallBack() {
                @Override
                public void onFail(JSONObject jsonObject, boolean isAlreadyReceived) {
                    if (isAlreadyReceived) {
                        onSuccess(jsonObject);
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                }
            });

        }


        /**
         * Always hides the description list. It replaces the custom tag background only when
         * customTag has text; otherwise the background left from an earlier bind stays.
         */
        public void setStyle(JSONObject jsonObject) {

            tagDescList.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(jsonObject.getString("customTag"))) {
                Drawable tagBg = "STUDENT".equals(jsonObject.getString("itemType")) ? studentTagBg : commonTagBg;
                customTagTx.setBackgroundDrawable(tagBg);
            }
        }
    }


    /**
     * Mutates itemData in place and then creates a holder. With a null container it returns null,
     * so it can run as pure data preprocessing. Each flag is checked with containsKey first,
     * because fastjson returns a null Boolean for a missing key, and unboxing that would throw.
     */
    @Override
    public ResolverHolder prepare(View pContainer, Object itemData) {
        if (itemData != null) {
            JSONObject jsonObject = (JSONObject) itemData;
            if (jsonObject.containsKey("_preProcessInWork")
                    && jsonObject.getBoolean("_preProcessInWork")) {
                //处理item数据预处理
                if (jsonObject.containsKey("_isList") && jsonObject.getBoolean("_isList")) {
                    //列表页数据预处理
                    String item_id = jsonObject.getString("mid");
                    // In the list branch an _index of 3 yields _spm "c178.3" and, for STUDENT or
                    // DISCOUNT, _btnSpmId "c178.d243_3"; a missing _index reads as 0.
                    int index = jsonObject.getIntValue("_index");
                    String item_type = jsonObject.getString("itemType");
                    String shop_id = jsonObject.getJSONObject("_shopInfo").getString("shopId");
                    //给模版设置一些数据
                    jsonObject.put("_spm", "c178." + index);
                    jsonObject.put("_background", "@com.alipay.android.phone.o2o.o2ocommon:drawable/common_item_bg");

                    // If autoObtain or hasUnused is missing, getBoolean returns null and unboxing
                    // throws, which lands in the catch. So _passId holds the item id only when
                    // both flags are present and false.
                    try {//部分条件忽略，需捕捉异常
                        jsonObject.put("_passId", (jsonObject.getBoolean("autoObtain") || jsonObject.getBoolean("hasUnused")) ? "" : item_id);
                    } catch (Exception e) {
                        jsonObject.put("_passId", "");
                    }

                    // Type checks here ignore case, while later checks on itemType in decorateItem
                    // and resolve are partly exact-case.
                    if ("STUDENT".equalsIgnoreCase(item_type) || "DISCOUNT".equalsIgnoreCase(item_type)) {
                        jsonObject.put("_spmTitle", "detail");
                        jsonObject.put("_btnSpmId", "c178" + ".d243_" + index);
                    } else if ("REDUCE".equalsIgnoreCase(item_type)) {
                        jsonObject.put("_spmTitle", "randominfo");
                    } else if ("COUPON".equalsIgnoreCase(item_type)) {
                        jsonObject.put("_spmTitle", "giveinfo");
                    }

                    // The list branch passes _dtLogMonitor through unchanged; the regular branch
                    // below first merges src=20 into it.
                    decorateItem(jsonObject, item_type, shop_id, item_id, jsonObject.getString("_dtLogMonitor"));
                } else {
                    //常规页数据预处理
                    String dtLogParam;
                    dtLogParam = DtLogUtils.mergeDtLogMonitorParam(jsonObject.getString("_dtLogMonitor"), "src", "20");
                    String item_type = jsonObject.getString("itemType");
                    String shop_id = jsonObject.getJSONObject("_shopInfo").getString("shopId");
                    String item_id = jsonObject.getString("mid");
                    int index = jsonObject.getIntValue("_index");
                    // Regular page rows use a plain white background and a fixed button spm that
                    // does not depend on the index.
                    jsonObject.put("_background", "#ffffff");
                    jsonObject.put("_spm", "c84." + index);
                    if ("STUDENT".equalsIgnoreCase(item_type) || "DISCOUNT".equalsIgnoreCase(item_type)) {
                        jsonObject.put("_spmTitle", "detail");
                        jsonObject.put("_btnSpmId", "c84.d11411");
                    } else if ("REDUCE".equalsIgnoreCase(item_type)) {
                        jsonObject.put("_spmTitle", "randominfo");
                    } else if ("COUPON".equalsIgnoreCase(item_type)) {
                        jsonObject.put("_spmTitle", "giveinfo");
                    }

                    decorateItem(jsonObject, item_type, shop_id, item_id, dtLogParam);

                }

            }
            if (jsonObject.containsKey("_preProcessInWorkForFooter")
                    && jsonObject.getBoolean("_preProcessInWorkForFooter")) {
                // Builds the footer's more-action by formatting the config's action_more_patten
                // with shopId, cityId and _dtLogMonitor, in that order. _config and _shopInfo must
                // both be present.
                jsonObject.put(TAG_MORE_ACTION, String.format(jsonObject.getJSONObject("_config").getString("action_more_patten"),
                        jsonObject.getJSONObject("_shopInfo").getString("shopId"),
                        jsonObject.getJSONObject("_shopInfo").getString("cityId"),
                        jsonObject.getString("_dtLogMonitor")));
            }

        }
        Holder holder = null;
        if (pContainer != null) {
            // Colors and margin are refreshed whenever a holder is built, not once per resolver.
            redColor = Color.parseColor("#FB6165");
            reduceItemTopMargin = CommonUtils.dp2Px(5);
            whiteColor = Color.parseColor("#FFFFFF");
            holder = new Holder(pContainer);
        }
        return holder;
    }

    /**
     * Chooses one of two decoration modes by transferType. A quan2zhe item gets the "减" icon only
     * at _index 1 and a title made from mainDesc plus itemUnit. Any other item has its quan2zhe
     * fields removed and gets its icon, url and titles set by itemType and position.
     */
    private void decorateItem(JSONObject data, String itemType, String shopId, String itemId, String dtLogMonitor) {

        if (data.containsKey("transferType") && "quan2zhe".equals(data.getString("transferType"))) {
            //送折
            //每个右侧券，只有第一条显示减号，其余都不展示
            if (data.getIntValue("_index") == 1) {
                // fastjson's getIntValue yields 0 for a missing _index, so such items fall into
                // the else branch and get an empty icon.
                data.put("defIcon", "减");
                hasFirstDiscount = true;
            } else {
                data.put("defIcon", "");
                data.put("_hasDiscountBefore", hasFirstDiscount);//是否包含减的优惠
            }

            // Non-STUDENT items always get a url; STUDENT items only when student is present and
            // true. The STUDENT check here is exact-case.
            if (!"STUDENT".equals(itemType) || (data.containsKey("student") && data.getBoolean("student"))) {//学生券，只有认证成功才能跳转。认证失败是不能跳转的。
                buildJumpUrl(data, shopId, itemId, dtLogMonitor);
            }
            // The old title is dropped first, so when mainDesc and itemUnit are both empty the
            // item ends up with no title.
            data.remove("title");
            if ((data.containsKey("mainDesc") && !TextUtils.isEmpty(data.getString("mainDesc"))) || (data.containsKey("itemUnit") && !TextUtils.isEmpty(data.getString("itemUnit")))) {
                String mainDesc = data.containsKey("mainDesc") ? data.getString("mainDesc") : "";
                String itemUnit = data.containsKey("itemUnit") ? data.getString("itemUnit") : "";
                // For example, mainDesc "8.5" with no itemUnit key gives title "8.5", since a
                // missing part is replaced by "".
                data.put("title", mainDesc + itemUnit);
            }
        } else {
            //非送折
            data.remove("mainDesc");//置空送折数据
            data.remove("itemUnit");//置空送折数据
            data.remove("useLimitDesc");//置空送折数据

            if (("DISCOUNT".equalsIgnoreCase(itemType) || "REDUCE".equalsIgnoreCase(itemType))
                    && data.getIntValue("_index") == 1) {
                // A DISCOUNT or REDUCE item in the first position gets the "减" icon. DISCOUNT also
                // gets a jump url, while REDUCE loses title and subTitle.
                data.put("defIcon", "减");
                // 第一个是满减或者第一个是折扣的时候需要判断一下该用哪种样式跳转
                if ("DISCOUNT".equalsIgnoreCase(itemType)) {
                    buildJumpUrl(data, shopId, itemId, dtLogMonitor);
                } else if ("REDUCE".equalsIgnoreCase(itemType)) {
                    data.remove("title");
                    data.remove("subTitle");
                }

                hasFirstDiscount = true;
            } else if ("DISCOUNT".equalsIgnoreCase(itemType)) {
                // A later DISCOUNT row shows no icon but records whether a first "减" row was seen
                // before it.
                data.put("defIcon", "");
                data.put("_hasDiscountBefore", hasFirstDiscount);//是否包含减的优惠
                buildJumpUrl(data, shopId, itemId, dtLogMonitor);
            } else if ("REDUCE".equalsIgnoreCase(itemType)) {
                data.put("defIcon", "");
                data.remove("title");
                data.remove("subTitle");
                // A later REDUCE row marks _hasDiscountBefore true whatever hasFirstDiscount
                // holds.
                data.put("_hasDiscountBefore", true);//是否包含减的优惠
            } else if ("COUPON".equalsIgnoreCase(itemType)) {
                // COUPON rows get "送" at any position and no jump url; item types not matched here
                // get no defIcon at all.
                data.put("defIcon", "送");
                data.remove("title");
                data.remove("subTitle");
            }
        }
    }

    // 设置跳转链接，没有url时使用商品页，并拼上dtLogMonitor参数
    private static void buildJumpUrl(JSONObject data, String shopId, String itemId, String dtLogMonitor) {
        // Appends the log parameter with the right separator. A stored url "P" with no '?' becomes
        // "P?dtLogMonitor=M". The fallback url already contains '?', so it gets "&dtLogMonitor=M".
        String url;
        if (data.containsKey("url") && !TextUtils.isEmpty(data.getString("url"))) {
            url = data.getString("url");
        } else {
            // String.format prints a null shopId or itemId as the text "null".
            url = String.format("alipays://platformapi/startapp?appId=20000238&target=commodity&shopId=%s&itemId=%s", shopId, itemId);
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!url.contains("?")) {
            urlBuilder.append("?");
        } else {
            urlBuilder.append("&");
        }
        // A null or empty dtLogMonitor still leaves "dtLogMonitor=" with an empty value; the value
        // is appended as is, without encoding.
        urlBuilder.append("dtLogMonitor=").append(TextUtils.isEmpty(dtLogMonitor) ? "" : dtLogMonitor);
        data.put("url", urlBuilder.toString());
    }


    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder) {
        // The layout name is looked up only until a non-empty value is found, then kept for later
        // binds.
        if (TextUtils.isEmpty(reduce_item_layout)) {
            reduce_item_layout = templateContext.model.getTemplateConfig().containsKey("reduce_item") ? templateContext.model.getTemplateConfig().getString("reduce_item") : "";
        }
        JSONObject data = (JSONObject) templateContext.data;
        Holder viewHolder = (Holder) holder;
        //初始化转跳参数，给模版用
        if (!data.containsKey("_inBundle")) {
            // Created only once per data object, so rebinding the same item keeps the same params
            // instance for the template.
            data.put("_inBundle", new MerchantIntentParams());
        }

        if (data.containsKey("transferType") && "quan2zhe".equals(data.getString("transferType"))) {
            // quan2zhe rows always show the button area and restyle the tag through setStyle.
            viewHolder.voucher_btn_wrap.setVisibility(View.VISIBLE);
            viewHolder.setStyle(data);

            //学生券处理
            if ("STUDENT".equals(data.getString("itemType")) && data.containsKey("student") && !data.getBoolean("student")) {
                // An unverified student, with student present and false, sees the identify button
                // instead of the voucher button. A missing student key falls through to the
                // voucher button.
                viewHolder.btnWidget.setVisibility(View.GONE);
                viewHolder.btnStudentIdentify.setVisibility(View.VISIBLE);
            } else {
                // This branch binds with _getSpmId, while the DISCOUNT branch below uses _btnSpmId
                // from prepare.
                viewHolder.btnWidget.bindData(data, data.getString("_getSpmId"));
                viewHolder.btnWidget.setVisibility(View.VISIBLE);
                viewHolder.btnStudentIdentify.setVisibility(View.GONE);
            }

        } else {
            // Reset on every bind because the holder may last have shown a STUDENT tag background.
            viewHolder.customTagTx.setBackgroundDrawable(commonTagBg);
            viewHolder.btnStudentIdentify.setVisibility(View.GONE);
            // Only an exact "DISCOUNT" itemType shows the voucher button here; every other type
            // hides the whole button area.
            if ("DISCOUNT".equals(data.getString("itemType"))) {
                viewHolder.voucher_btn_wrap.setVisibility(View.VISIBLE);
                viewHolder.btnWidget.setVisibility(View.VISIBLE);
                viewHolder.btnWidget.bindData(data, data.getString("_btnSpmId"));
            } else {
                viewHolder.voucher_btn_wrap.setVisibility(View.GONE);
                viewHolder.btnWidget.setVisibility(View.GONE);
            }
        }

        boolean isList = data.containsKey("_isList") && data.getBoolean("_isList");
        if (isList) {
            // In the list, COUPON rows other than the first show the in-list divider; every other
            // row hides it.
            if ("COUPON".equalsIgnoreCase(data.getString("itemType")) && data.getIntValue("_index") != 1) {
                viewHolder.inList_bottom_line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.inList_bottom_line.setVisibility(View.GONE);
            }
            HashMap<String, String> argsMap = new HashMap<>();
            argsMap.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
            argsMap.put("itemid", data.getString("mid"));
            argsMap.put("semtype", "item");
            argsMap.put("semspace", "a1.b1.c108.d222");
            // Exposure is merged under block c178 for list rows, or c84 below for regular rows,
            // keyed by the row's _index.
            SpmMonitorWrap.mergeExpose(viewHolder.btnWidget.getContext(), "c178", argsMap, data.getIntValue("_index"));

        } else {
            // On the regular page bottom_line is touched only for COUPON rows; other types keep
            // whatever visibility it already had.
            if ("COUPON".equalsIgnoreCase(data.getString("itemType"))) {
                if (data.getIntValue("_index") != 1) {
                    viewHolder.bottom_line.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottom_line.setVisibility(View.GONE);
                }
            }

            HashMap<String, String> argsMap = new HashMap<>();
            argsMap.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
            argsMap.put("itemid", data.getString("mid"));
            argsMap.put("semtype", "item");
            argsMap.put("semspace", "a1.b1.c6.d60");
            SpmMonitorWrap.mergeExpose(viewHolder.btnWidget.getContext(), "c84", argsMap, data.getIntValue("_index"));
        }

        // List rows show every activity (-1 means no cap), while regular rows show at most one.
        bindReduceItems(data.getJSONArray("activityList"), viewHolder, isList ? -1 : 1);
        if (isList) {
            //列表页去掉底线的上边距
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.bottom_line.getLayoutParams();
            // List rows drop the top margin of bottom_line; regular rows keep the margin set in
            // the layout.
            layoutParams.topMargin = 0;
            viewHolder.bottom_line.setLayoutParams(layoutParams);
        }


        // getInteger returns a boxed Integer that is unboxed here, so _index must be present. The
        // first row has no minimum height and later rows get 39dp.
        if (data.getInteger("_index") == 1) {
            viewHolder.discountContentWrap.setMinimumHeight(0);
        } else {
            viewHolder.discountContentWrap.setMinimumHeight(CommonUtils.dp2Px(39));
        }

        //kb special return
        viewHolder.itemTitle.setMaxWidth(CommonUtils.getScreenWidth() - CommonUtils.dp2Px(56));
        // The special-card tag appears only when specialTag has text and specialType is exactly
        // SUPPORT_KB_CARD; otherwise it is hidden.
        if (data.containsKey("specialTag") && !TextUtils.isEmpty(data.getString("specialTag"))) {
            if (data.containsKey("specialType") && "SUPPORT_KB_CARD".equals(data.getString("specialType"))) {
                viewHolder.kbCardWrap.setVisibility(View.VISIBLE);
            } else {
                viewHolder.kbCardWrap.setVisibility(View.GONE);
            }
        } else {
            viewHolder.kbCardWrap.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Key under which prepare stores the formatted footer more-action for the template.
     */
    private static final String TAG_MORE_ACTION = "action_more";

    /**
     * Only the "footer" type gets a holder; any other common view type gets null.
     */
    @Override
    public ResolverHolder prepareCommonView(String type, View view) {
        if ("footer".equals(type)) {
            return new FooterHolder(view);
        }
        return null;
    }

    @Override
    public void afterBindCommonView(String type, View view, ResolverHolder holder, JSONObject itemObject) {
        // The stroked pill behind the more title is applied only when hasMore is present and true;
        // otherwise the existing background is left.
        if ("footer".equals(type) && (itemObject.containsKey("hasMore") && itemObject.getBoolean("hasMore"))) {
            FooterHolder footHolder = (FooterHolder) holder;
            Drawable bg = CommonShape.build().setRadius(100).setStroke(1, 0xFFDDDDDD).show();
            footHolder.moreTitle.setBackgroundDrawable(bg);
        }
    }

    /**
     * Reuses sub-views already in reduceWrap and inflates only what is missing. With 3 children
     * and 5 items in list mode, children 0–2 are rebound and items 3 and 4 are inflated. With
     * maxCount 1 and 3 children, child 0 is bound and children 1 and 2 are hidden.
     */
    private void bindReduceItems(JSONArray items, Holder holder, int maxCount) {
        if (items == null) {
            items = new JSONArray();
        }
        // An empty or missing list, or no layout name, hides the container and binds nothing.
        if (items.isEmpty() || TextUtils.isEmpty(reduce_item_layout)) {
            holder.reduceWrap.setVisibility(View.GONE);
            return;
        }

        // 有需要展示优惠数据的时候才显示容器
        holder.reduceWrap.setVisibility(View.VISIBLE);
        // Children added below stay in reduceWrap across binds, so later calls start from this
        // count.
        int curCount = holder.reduceWrap.getChildCount();//子view只需要创建一次
        int needCount = -1 == maxCount ? items.size() : Math.min(items.size(), maxCount);

        int existingCount = Math.min(curCount, needCount);
        for (int i = 0; i < existingCount; i++) {//优先绑定已经存在的
            JSONObject jsonObject = items.getJSONObject(i);
            String title = jsonObject.getString("title");
            View child = holder.reduceWrap.getChildAt(i);
            // A reused child whose item has no title is hidden rather than bound.
            if (TextUtils.isEmpty(title)) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
                //根据i是否==0,决定marginTop
                jsonObject.put("_showMarginTop", (i > 0));
                // _showMarginTop is false only for position 0, so the first sub-item sits flush at
                // the top.
                MistViewBinder.from().bind(env, child, jsonObject, null);
            }
        }

        // Surplus children are hidden, not removed, so they can be reused when a later row has
        // more items.
        if (curCount > needCount) {
            //大于优惠的集合长度，减去的不显示
            int maxEnd = curCount;
            int minEnd = needCount;
            for (int i = maxEnd - 1; i >= minEnd; i--) {
                holder.reduceWrap.getChildAt(i).setVisibility(View.GONE);
            }
        } else if (curCount < needCount) {
            //小于优惠的集合长度，动态添加子view
            int minStart = curCount;
            int maxStart = needCount;
            Context context = holder.reduceWrap.getContext();
            for (int i = minStart; i < maxStart; i++) {
                JSONObject item = items.getJSONObject(i);
                String title = item.getString("title");
                // Items with an empty title are skipped, and no child is added for them.
                if (TextUtils.isEmpty(title)) {
                    continue;
                }

                // Inflated without attaching to the parent, then given the outlined promo
                // background and bound before addView appends it.
                ViewGroup child = (ViewGroup) PutiInflater.from(context).inflate(reduce_item_layout, holder.reduceWrap, false, "LORREZO@detail_marketing_zhe_reduce", new HashMap());
                setCouponPromoBg(child.findViewWithTag("couponPromoTv"));
                item.put("_showMarginTop", (i > 0));
                MistViewBinder.from().bind(env, child, item, null);
                holder.reduceWrap.addView(child);
            }
        }

    }


    /**
     * Builds a new Drawable for each call, so no two views share one background instance; used by
     * the Holder constructor and by each inflated sub-item.
     */
    static void setCouponPromoBg(View couponPromoTv) {
        Drawable bg = CommonShape.build().setRadius(3).setStroke(1, 0xFFFF5900).show();
        couponPromoTv.setBackgroundDrawable(bg);
    }


    /**
     * Holds only the footer's more title, which afterBindCommonView restyles when hasMore is true.
     */
    static class FooterHolder extends IResolver.ResolverHolder {
        TextView moreTitle;

        public FooterHolder(View view) {
            this.moreTitle = (TextView) view.findViewWithTag("moreTitle");
        }
    }
}
