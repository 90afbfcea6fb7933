/*
 * Binds the pay area at the bottom of a goods-detail template. An IResolver creates one Holder per
 * view in prepare, and resolve passes the template's JSON data and config to Holder.bindData.
 * bindData copies fields out of the data and builds the pay URL. It then picks one layout: an
 * animated list of related goods, a go-shop block, or buy, reservation and collect buttons. Last,
 * it shows a tip bubble that hides itself after four seconds. While the root view is attached, the
 * Holder handles refresh route messages that can enable the buy button once an end time passes, or
 * request a detail refresh at most once a day; detaching releases its helpers, cancels the pending
 * timer and drops the subscription.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.util.O2OCommonAnimation;
import com.alipay.android.phone.o2o.common.view.O2OPopValueView;
import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SharedPreUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.Actor;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.goodsdetail.bank.GoodsBankCardBo;
import com.alipay.android.phone.o2o.purchase.goodsdetail.collect.CollectButtonView;
import com.alipay.android.phone.o2o.purchase.goodsdetail.collect.CollectMessage;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.RefreshGoodsDetailMessage;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.RefreshResolverMessage;
import com.alipay.android.phone.o2o.purchase.goodsdetail.utils.GoodsDetailUtil;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.kbcontentprod.common.service.facade.model.collect.CollectSubject;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.response.item.BankCardQueryResponse;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-view state of its own; everything lives in the Holder returned by prepare and
 * handed back to resolve.
 */
public class DynamicDetailPayResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View view, Object param) {
        // A null view yields no holder.
        return view != null ? new Holder(view) : null;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // Without data nothing is bound and false is returned; any other data must be a
        // JSONObject, because it is cast without a check.
        if (templateContext.data == null) {
            return false;
        }
        JSONObject data = (JSONObject) templateContext.data;
        Holder holder = (Holder) resolverHolder;
        // The template config supplies the item template name that bindData needs for the
        // related-goods rows.
        JSONObject templateConfig = templateContext.model.getTemplateConfig();
        holder.bindData(data, templateConfig);
        return true;
    }


    /**
     * Holds the views and state of one pay area. It is both the attach listener of its root view
     * and a route-message subscriber, so it receives messages only while the view is in a window.
     */
    public static class Holder extends ResolverHolder implements View.OnAttachStateChangeListener, IRouteCallback<BaseRouteMessage> {

        /**
         * Filled from the data on each bind. payUrl is derived from buyButtonUrl, shopId and
         * srcSem. itemViewTemplate is read once from the template config and then kept.
         */
        private String payUrl, sourceId, industry, status, srcSem, itemId, itemViewTemplate;

        private String buyButtonTitle, buyButtonUrl, buyButtonDesc;

        /**
         * Value read back from payInfoCacheKey in onRouteMessage and compared with today's value
         * to limit refresh requests.
         */
        private String lastRefreshDate;

        /**
         * Shared-preference key that stores the day value of the last posted refresh request.
         */
        private static String payInfoCacheKey = "o2o_purchase_detail_pay_info";

        /**
         * Shared-preference flag set to "true" when the end time is reached and removed again when
         * the view detaches.
         */
        private static String resolverCacheKey = "o2o_purchase_detail_pay_info_resolver";

        /**
         * Disk-cache key that records whether a save has already succeeded; it decides between
         * posting a CollectMessage and showing a plain toast.
         */
        static String collectCacheKey = "o2o_purchase_detail_pay_info_collect";

        /**
         * Local broadcast action sent after each successful save or cancel of a collect.
         */
        static String collectChangedAction = "com.alipay.android.phone.lorrezo.collectlist.goods";

        private View rootView, arrowView, brandGoodsWrap, brandGoodsTitle, payInfoWrap, goShopWrap;

        private View checkInRedView, checkInGrayView;

        private O2OPopValueView popularityView;

        private TextView goBuyButton, reservationButton;

        private LinearLayout brandGoodsList;

        private Drawable identicalBackground;

        /**
         * Environment passed to the template binder and to resource lookups through RUtils.
         */
        private Env env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2O_GoodsDetail");

        /**
         * Starts true. toggleBrandGoodsList reads it to choose the direction and flips it only
         * when the animation ends.
         */
        private boolean isCollapsed = true;

        /**
         * Translation distance in pixels for the related-goods wrap; bindData sets it to 275dp
         * before the first toggle.
         */
        private int slideDistance;

        /**
         * Created only when the data carries bankCardInfo. The click path also checks
         * bankCardInfo, because this object is not cleared by a later bind that lacks it.
         */
        private GoodsBankCardBo bankCardBo;

        private JSONObject bankCardInfo;

        /**
         * Kept across binds, because it is only overwritten when the new data contains a value.
         */
        private String bubbleText;

        /**
         * Read with getBooleanValue, so a missing key gives false.
         */
        private boolean lorrezoOnly = false;

        View groupTipsView;

        CollectButtonView collectButton;

        /**
         * The action the collect button performs next, "SAVE" or "CANCEL", as chosen by
         * setCollectedState; it stays empty until a collect state is bound.
         */
        String collectAction = "", shopId;

        /**
         * Collect status from the server: "collected", "uncollected", "cannotCollect" or empty. It
         * is updated locally after a successful save or cancel.
         */
        String collectStatus;

        /**
         * The root view must contain every tagged child looked up here, because several of them
         * are used right away without null checks.
         */
        public Holder(View view) {
            rootView = view;
            payInfoWrap = rootView.findViewWithTag("pay_info_wrap");
            goBuyButton = (TextView) rootView.findViewWithTag("go_buy");
            collectButton = (CollectButtonView) rootView.findViewWithTag("collect_btn");
            // The buy, collect, related-goods and go-shop areas start hidden; bindData shows only
            // the ones its chosen branch needs.
            goBuyButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            brandGoodsWrap = rootView.findViewWithTag("brand_goods_wrap");
            brandGoodsWrap.setVisibility(View.GONE);
            brandGoodsTitle = rootView.findViewWithTag("brand_goods_title");
            brandGoodsList = (LinearLayout) rootView.findViewWithTag("brand_goods_list");
            // Built once, a mostly opaque white fill with a 1px orange stroke, and then set as the
            // identical_view background of every related-goods row.
            identicalBackground = CommonShape.build().setColor(0xE6FFFFFF).setStroke(1, 0xFFFF5900).show();
            arrowView = rootView.findViewWithTag("arrow_white");
            checkInRedView = rootView.findViewWithTag("check_in_red");
            checkInRedView.setBackground(CommonShape.build().setColor(Color.WHITE).setRadius(CommonUtils.dp2Px(3)).setStroke(CommonUtils.dp2Px(1), 0xFFFF5900).show());
            checkInGrayView = rootView.findViewWithTag("check_in_gray");
            checkInGrayView.setBackground(CommonShape.build().setColor(0xFFFFFF).setRadius(CommonUtils.dp2Px(3)).setStroke(CommonUtils.dp2Px(1), Color.WHITE).show());
            popularityView = (O2OPopValueView) rootView.findViewWithTag("popularity_icon");
            goShopWrap = rootView.findViewWithTag("go_shop_wrap");
            goShopWrap.setVisibility(View.GONE);
            reservationButton = (TextView) rootView.findViewWithTag("pay_btn_reservation");
            groupTipsView = rootView.findViewWithTag("detail_pay_group_tips");
            // Removing before adding keeps the holder registered at most once as an attach
            // listener of the root view.
            rootView.removeOnAttachStateChangeListener(this);
            rootView.addOnAttachStateChangeListener(this);
        }

        /**
         * 点击动画
         */
        private void toggleBrandGoodsList() {
            // Both directions animate the wrap's Y translation linearly over 200ms. The title is
            // disabled during the run so a tap cannot start an overlapping animation.
            if(isCollapsed) {
                // Slides from slideDistance to 0. The arrow resets at the start; only at the end
                // does the pay info appear and isCollapsed become false.
                O2OCommonAnimation.objectAnim(brandGoodsWrap, O2OCommonAnimation.AnimationType.TRANSLATION_Y, 200,
                        O2OCommonAnimation.InterpolatorType.LINEAR, new O2OCommonAnimation.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        brandGoodsTitle.setEnabled(false);
                        arrowView.setRotation(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        brandGoodsTitle.setEnabled(true);
                        payInfoWrap.setVisibility(View.VISIBLE);
                        isCollapsed = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }, new float[]{slideDistance, 0});

            }else{
                // Slides from 0 back to slideDistance. The pay info is hidden and the arrow turned
                // 180 degrees as soon as the animation starts.
                O2OCommonAnimation.objectAnim(brandGoodsWrap, O2OCommonAnimation.AnimationType.TRANSLATION_Y, 200,
                        O2OCommonAnimation.InterpolatorType.LINEAR, new O2OCommonAnimation.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        brandGoodsTitle.setEnabled(false);
                        payInfoWrap.setVisibility(View.GONE);
                        arrowView.setRotation(180);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        brandGoodsTitle.setEnabled(true);
                        isCollapsed = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }, new float[]{0, slideDistance});
            }
        }

        /**
         * 同品与brand品点击事件
         */
        private View.OnClickListener brandGoodsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick filters out repeated taps; a rejected tap neither logs nor toggles.
                if (!CommonUtils.isFastClick()) {
                    // The click parameters come from the fields of the latest bind, not from the
                    // row that was tapped.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("industry", industry);
                    param.put("status", status);
                    param.put("shopid", shopId);
                    param.put("objectid", itemId);
                    param.put("sourceid", sourceId);
                    //logger
                    SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b205.c6016.d9668", param);
                    toggleBrandGoodsList();
                }
            }
        };

        /**
         * 去购买点击事件
         */
        private View.OnClickListener goBuyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // Both checks are needed because bankCardBo survives a bind that drops
                    // bankCardInfo. If either is missing, the pay URL opens at once.
                    if (bankCardBo == null || bankCardInfo == null) {
                        AlipayUtils.executeUrl(payUrl);
                    } else {
                        // The callback set before run() decides the outcome: open the pay URL,
                        // show a bind-card dialog, or show an error toast.
                        bankCardBo.setCallBack(new GoodsBankCardBo.BankCallBack() {
                            @Override
                            public void onCallBack(boolean isSuccess, BankCardQueryResponse bankCardQueryResponse, String errorMessage) {
                                O2OLog.getInstance().debug("GoodsBankCardBo", bankCardQueryResponse + errorMessage);
                                if (isSuccess && bankCardQueryResponse != null) {
                                    // A true signStatus lets payment go ahead. Otherwise the
                                    // dialog's positive button opens the signURL taken from the
                                    // same response and then closes the dialog.
                                    if (bankCardQueryResponse.signStatus) {
                                        AlipayUtils.executeUrl(payUrl);
                                    } else {
                                        final String signUrl = bankCardQueryResponse.signURL;
                                        final AUNoticeDialog dialog = new AUNoticeDialog(goBuyButton.getContext(), null, "请先绑定指定银行卡", "去绑卡", "狠心放弃");
                                        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                            @Override
                                            public void onClick() {
                                                if (!CommonUtils.isFastClick()) {
                                                    AlipayUtils.executeUrl(signUrl);
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        dialog.show();
                                        if (dialog.getCancelBtn() != null) {
                                            // The dismiss button is recolored only after show(),
                                            // and only if the dialog exposes it.
                                            dialog.getCancelBtn().setTextColor(0xff108ee9);
                                        }
                                    }

                                } else {
                                    // A failed query or a null response shows the error message
                                    // passed to the callback.
                                    AUToast.makeToast(goBuyButton.getContext(), 0, errorMessage, 0).show();
                                }
                            }
                        });
                        bankCardBo.run();
                    }

                    // Logged for every accepted click, whichever path it takes.
                    Map<String, String> param = new HashMap<>();
                    param.put("industry", industry);
                    param.put("status", status);
                    param.put("shopid", shopId);
                    param.put("objectid", itemId);
                    param.put("sourceid", sourceId);
                    SpmMonitorWrap.behaviorClick(rootView.getContext(), "a13.b205.c487.d722", param);
                }
            }
        };


        /**
         * May run many times on the same holder. Values from the previous bind stay unless this
         * data overwrites them.
         */
        public void bindData(JSONObject data, JSONObject templateConfig) {
            if (data == null) {
                return;
            }
            // onViewDetachedFromWindow nulls collectButton, so a bind after reattaching looks it
            // up again by tag.
            if (collectButton == null) {
                collectButton = (CollectButtonView) rootView.findViewWithTag("collect_btn");
            }
            shopId = data.getString("shopId");
            itemId = data.getString("itemId");
            industry = data.getString("industry");
            status = data.getString("status");
            sourceId = data.getString("comeFrom");
            buyButtonTitle = data.getString("buyButtonTitle");
            buyButtonUrl = data.getString("buyButtonUrl");
            buyButtonDesc = data.getString("buyButtonDesc");
            collectStatus = data.getString("itemCollectStatus");
            srcSem = data.getString("srcSem");
            lorrezoOnly = data.getBooleanValue("lorrezoOnly");
            bankCardInfo = data.getJSONObject("bankCardInfo");
            if (data.getString("bubbleText") != null) {
                bubbleText = data.getString("bubbleText");
            }
            O2OLog.getInstance().debug("GoodsBankCardBo", data.toJSONString());
            if (bankCardInfo != null) {
                bankCardBo = new GoodsBankCardBo(goBuyButton.getContext(), bankCardInfo);
            }
            // Example: buyButtonUrl U, shopId 42 and srcSem X give U&shopId=42&srcSem=X. An empty
            // srcSem drops its part, and without a shopId buyButtonUrl is used unchanged, so U
            // must already hold a query part.
            if (shopId != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(buyButtonUrl);
                builder.append("&").append("shopId").append("=").append(shopId);
                if (!TextUtils.isEmpty(srcSem)) {
                    builder.append("&").append("srcSem").append("=").append(srcSem);
                }
                payUrl = String.valueOf(builder);
            } else {
                payUrl = buyButtonUrl;
            }

            // Read only once; later binds keep the first template name even if the config changes.
            if (itemViewTemplate == null && templateConfig != null) {
                itemViewTemplate = templateConfig.getString("itemView");
            }

            JSONArray goodsList = null;
            boolean hasBrandGoodsList = false;
            // Only a real, non-empty array selects the related-goods layout; a value of any other
            // type counts as absent.
            if (data.containsKey("goodsList") && data.get("goodsList") != null && data.get("goodsList") instanceof JSONArray) {
                goodsList = data.getJSONArray("goodsList");
                if (goodsList != null && goodsList.size() > 0) {
                    hasBrandGoodsList = true;
                }
            }

            String shopUrl = data.getString("shopUrl");
            // The branches exclude each other. With related goods, only the animated list is set
            // up. Otherwise, a shop URL with an empty or cannotCollect status shows just the
            // go-shop block and binds no buttons. An empty or cannotCollect status without a shop
            // URL binds the buttons with the grey back-to-shop style. Any other status binds them
            // with the regular style and a live collect button.
            if (hasBrandGoodsList) {
                //伸缩收起框divide
                if (data != null) {
                    brandGoodsWrap.setVisibility(View.VISIBLE);
                    // Each bind toggles once. With the initial isCollapsed of true, the first bind
                    // slides the wrap from 275dp to 0 and then shows the pay info.
                    slideDistance = CommonUtils.dp2Px(275);
                    toggleBrandGoodsList();
                    brandGoodsTitle.setOnClickListener(brandGoodsClickListener);
                    // The title and the pay info both toggle the list through the same listener.
                    payInfoWrap.setOnClickListener(brandGoodsClickListener);
                    SpmMonitorWrap.setViewSpmTag("a13.b205.c6016.d9668", brandGoodsTitle);
                    bindBrandGoodsList(goodsList);
                    JSONObject shopInfo = data.getJSONObject("shopInfo");
                    if (shopInfo != null) {
                        // popularityDesc must be an integer string when present, because
                        // Integer.valueOf parses it for setLevel; an empty value hides the icon.
                        String popularityLevel = shopInfo.getString("popularityDesc");
                        if (TextUtils.isEmpty(popularityLevel)) {
                            popularityView.setVisibility(View.GONE);
                        } else {
                            popularityView.setVisibility(View.VISIBLE);
                            popularityView.setLevel(Integer.valueOf(popularityLevel));
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(shopUrl) && (TextUtils.isEmpty(collectStatus) || StringUtils.equals("cannotCollect", collectStatus))) {
                //back-store-second button
                goShopWrap.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(collectStatus) || (!TextUtils.isEmpty(collectStatus) && StringUtils.equals("cannotCollect", collectStatus))) {
                //back store button
                bindPayButtons(data, true);
            } else {
                //commodity buttons
                bindPayButtons(data, false);
            }

            //header tips logic unify in this view
            if (!TextUtils.isEmpty(bubbleText)) {
                // Each bind with tip text cancels the earlier hide and schedules a new one, so the
                // tip stays for four seconds after the latest bind.
                groupTipsView.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // new Handler() takes the calling thread's Looper, so bindData must run on a
                // thread that has one, such as the main thread.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (groupTipsView != null) {
                            groupTipsView.setVisibility(View.GONE);
                        }
                    }
                }, 4000);
            } else {
                groupTipsView.setVisibility(View.GONE);
            }

        }


        /**
         * Rebuilds the rows on each call. The list is hidden when the array is null or empty or
         * when no item template name is known.
         */
        private void bindBrandGoodsList(JSONArray jsonArray) {
            if (jsonArray == null || jsonArray.isEmpty() || itemViewTemplate == null) {
                brandGoodsList.setVisibility(View.GONE);
                return;
            }
            SpmMonitorWrap.setViewSpmTag("a13.b205.c6016", brandGoodsList);
            // Clearing first keeps repeated binds from stacking rows.
            brandGoodsList.removeAllViews();
            for (int i = 0; i < jsonArray.size(); i++) {
                // Null entries are skipped, but position still follows the array index, so each
                // row keeps a number based on its index.
                if (jsonArray.get(i) != null) {
                    //同品与brand品使用同一个模板
                    View brandViewItem = MistLayoutInflater.from(rootView.getContext()).inflate(itemViewTemplate, brandGoodsList, false);
                    JSONObject brandData = jsonArray.getJSONObject(i);
                    int position = i + 1;
                    if (brandData != null) {
                        brandViewItem.setVisibility(View.VISIBLE);
                        // The array's own objects are changed in place: the first row gets the
                        // suffix _1, the third _3. Each row also carries the shop, industry,
                        // status and source of this bind.
                        brandData.put("_spm", "a13.b205.c6016.d9670_" + position);
                        brandData.put("shopId", shopId);
                        brandData.put("industry", industry);
                        brandData.put("status", status);
                        brandData.put("sourceid", sourceId);
                        // hasIdentical is true only for the row whose goodsId equals the current
                        // itemId.
                        if (StringUtils.equals(itemId, brandData.getString("goodsId"))) {
                            brandData.put("hasIdentical", true);
                        } else {
                            brandData.put("hasIdentical", false);
                        }
                        MistViewBinder.from().bind(env, brandViewItem, brandData, new Actor());
                        // Every row template must contain identical_view and originalPrice tags,
                        // because both are used without null checks.
                        brandViewItem.findViewWithTag("identical_view").setBackground(identicalBackground);
                        TextView originPriceText = (TextView) brandViewItem.findViewWithTag("originalPrice");
                        // The flag strikes through the original price and keeps anti-aliasing on.
                        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        bindPriceViews(brandViewItem, originPriceText, brandData);
                    }
                    brandGoodsList.addView(brandViewItem);
                }
            }

        }


        /**
         * Writes salesPrice at 21dp followed by priceUnit at the view's own size. It then shrinks
         * only the sales part until the text fits the width left beside the reduce label and the
         * icon.
         */
        private static void bindPriceViews(View brandViewItem, TextView originPriceText, JSONObject brandData) {

            TextView priceText = (TextView) brandViewItem.findViewWithTag("salesPrice");
            TextView reduceText = (TextView) brandViewItem.findViewWithTag("reducePrice");
            View iconView = brandViewItem.findViewWithTag("salesIcon");
            String salesPrice = brandData.getString("salesPrice");
            String priceUnit = brandData.getString("priceUnit");
            String originalPrice = brandData.getString("originalPrice");

            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (salesPrice != null) {
                sb.append(salesPrice);
                sb.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(21)), 0, salesPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (priceUnit != null) {
                sb.append(priceUnit);
            }
            priceText.setText(sb);

            // A width of zero reserves nothing. A positive width gets a 4dp gap added.
            int reduceTextWidth = CommonUtils.getViewWidth(reduceText);
            if (reduceTextWidth > 0) {
                reduceTextWidth = reduceTextWidth + CommonUtils.dp2Px(4);
            }
            int iconWidth = CommonUtils.getViewWidth(iconView);
            if (iconWidth > 0) {
                iconWidth = iconWidth + CommonUtils.dp2Px(4);
            }
            // Example at 3px per dp: 432 minus a 60px reduce label with its 12px gap, and no icon,
            // gives a max of 360px.
            int max = CommonUtils.dp2Px(144) - reduceTextWidth - iconWidth;
            int priceTextWidth = CommonUtils.getViewWidth(priceText);
            if (priceTextWidth > max && priceText.getText() != null) {
                int currentSize = 21;
                // The post-decrement tries sizes 20 down to 13, at most eight steps. Each step
                // re-measures with a 10px margin and stops at the first size that fits.
                while (currentSize-- > 13) {
                    // At the last size the view also gets a hard max width, so it cannot grow past
                    // the limit.
                    if (currentSize == 13) {
                        priceText.setMaxWidth(max);
                    }
                    int current = CommonUtils.getViewWidth(priceText) + 10;
                    if (current > max && salesPrice != null) {
                        sb.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(currentSize)), 0, salesPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceText.setText(sb);
                    } else {
                        break;
                    }
                }

            }
            //无障碍
            PurchaseUtil.setContentDesc(priceText, "现价" + salesPrice + priceUnit);
            // Content descriptions for accessibility join a fixed label with the raw price strings
            // from the data.
            PurchaseUtil.setContentDesc(originPriceText, "门店价" + originalPrice);
        }

        /**
         * Returns early when there is neither a buy URL nor a buy text. Otherwise it binds the
         * collect button for a non-empty status, then the reservation button, then the buy button.
         */
        private void bindPayButtons(final JSONObject payInfo, boolean backToShop) {
            if (payInfo == null || (StringUtils.isEmpty(buyButtonUrl) && StringUtils.isEmpty(buyButtonDesc))) {
                return;
            }
            // An exposure is logged for any non-empty status, including cannotCollect, which then
            // only hides the button.
            if (!TextUtils.isEmpty(collectStatus)) {
                final HashMap<String, String> param = new HashMap<>();
                param.put("shopid", shopId);
                param.put("itemid", itemId);
                SpmMonitorWrap.behaviorExpose(collectButton.getContext(), "a13.b205.c10754", param);
                if (StringUtils.equals("cannotCollect", collectStatus)) {
                    collectButton.setVisibility(View.GONE);
                } else {
                    // Any status other than collected or uncollected leaves the button text and
                    // collectAction as they were.
                    if (StringUtils.equals("collected", collectStatus)) {
                        setCollectedState(true);
                    } else if (StringUtils.equals("uncollected", collectStatus)) {
                        setCollectedState(false);
                    }
                    O2OLog.getInstance().debug("RefreshGoodsDetailMessage", collectButton.getText() + collectAction);
                    // The subject names the item as a goods object; the shop id goes along in
                    // extInfo.
                    CollectSubject subject = new CollectSubject();
                    subject.sceneCode = "O2O";
                    subject.objectId = itemId;
                    subject.objectType = "GOODS";
                    HashMap<String, String> extInfo = new HashMap<>();
                    extInfo.put("shopId", shopId);
                    collectButton.setVisibility(View.VISIBLE);
                    collectButton.setData(subject, extInfo);
                    // Hands over the action chosen by setCollectedState, so the next tap performs
                    // it.
                    collectButton.setAction(collectAction);
                    collectButton.setCallBackListener(new CollectButtonView.CollectCallBackListener() {
                        @Override
                        public void setOnClickListener(View v) {
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b205.c10754.d19737", param);
                        }

                        @Override
                        public void onSuccess(AUTextView v, Object result) {
                            // collectAction still names the action that just succeeded.
                            // setCollectedState below switches it to the opposite action, which is
                            // then handed back to the button.
                            if (StringUtils.equals("SAVE", collectAction)) {
                                Boolean collectCache = DiskCacheHelper.readFromCache(Boolean.class, collectCacheKey);
                                O2OLog.getInstance().debug("RefreshGoodsDetailMessage", "collect cache：" + collectCache);
                                // If no save has been recorded in the cache yet, the flag is
                                // stored and a CollectMessage with show set to true is posted
                                // instead of a toast; later saves show the toast.
                                if (collectCache == null || !collectCache.booleanValue()) {
                                    DiskCacheHelper.writeToDisk(true, collectCacheKey);
                                    CollectMessage message = new CollectMessage();
                                    message.show = true;
                                    RouteManager.getInstance().post(message);
                                } else {
                                    AUToast.makeToast(v.getContext(), R.drawable.toast_ok, "收藏成功", 0).show();
                                }
                                setCollectedState(true);
                                collectStatus = "collected";
                            } else if (StringUtils.equals("CANCEL", collectAction)) {
                                setCollectedState(false);
                                AUToast.makeToast(v.getContext(), R.drawable.toast_ok, "已取消收藏", 0).show();
                                collectStatus = "uncollected";
                            }
                            collectButton.setAction(collectAction);
                            // Receivers in the same process that listen for collectChangedAction
                            // are told after every successful save or cancel.
                            Intent intent = new Intent();
                            intent.setAction(collectChangedAction);
                            LocalBroadcastManager.getInstance(collectButton.getContext()).sendBroadcast(intent);
                        }

                        @Override
                        public void onFail(AUTextView v, String rpcId, String operationType) {
                            // Every failure shows the same busy message, whatever the rpc id or
                            // operation type.
                            AUToast.makeToast(v.getContext(), R.drawable.toast_false, "服务正忙，请稍后再试", 0).show();
                        }

                        @Override
                        public void onGwE(AUTextView v, int errorCode, String rpcId) {

                        }
                    });
                }
            }

            // Hidden unless reservationInfo has both buttonDesc and buttonLink.
            if (isReservationUnavailable(payInfo)) {
                reservationButton.setVisibility(View.GONE);
            } else {
                reservationButton.setVisibility(View.VISIBLE);
                reservationButton.setText(payInfo.getJSONObject("reservationInfo").getString("buttonDesc"));
                reservationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            // Tourists are sent to the login page instead of the reservation page.
                            if (AlipayUtils.isLorrezoTourist()) {
                                AlipayUtils.openLorrezoLoginPage();
                            } else {
                                // Example: link L, shop 42 and desc D give L&shopId=42&btnDesc=
                                // followed by D URL-encoded. The context is cast to Activity, so
                                // the button must live in an Activity.
                                String url = payInfo.getJSONObject("reservationInfo").getString("buttonLink")
                                        + "&shopId=" + shopId
                                        + "&btnDesc=" + URLEncoder.encode(payInfo.getJSONObject("reservationInfo").getString("buttonDesc"));
                                Maya.getInstance().addMayaView((Activity) v.getContext(), url, true, null, true);
                            }

                        }
                    }
                });
            }
            // canBuy is false when the key is missing, because getBooleanValue returns false for
            // an absent value.
            setGoBuyButton(payInfo.getBooleanValue("canBuy"), buyButtonDesc, backToShop);
        }

        /**
         * Both drawables are resolved through the template environment on each call. Collected
         * sets the next action to CANCEL; uncollected sets it to SAVE.
         */
        private void setCollectedState(boolean isColleted) {
            int drawableId1 = RUtils.getResource(env, collectButton.getContext(), "@drawable/goods_detail_collected");
            int drawableId2 = RUtils.getResource(env, collectButton.getContext(), "@drawable/goods_detail_uncollected");
            // Shows the button even if a previous bind had hidden it.
            collectButton.setVisibility(View.VISIBLE);
            if (isColleted) {
                collectButton.setText("已收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(drawableId1, 0, 0, 0);
                collectAction = "CANCEL";
            } else {
                collectButton.setText("收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(drawableId2, 0, 0, 0);
                collectAction = "SAVE";
            }
        }

        /**
         * 设置购买按钮
         */
        private void setGoBuyButton(boolean canBuy, String buyButtonDesc, boolean backToShop) {
            // Three states. It is enabled when canBuy is true and buyButtonUrl is non-empty. It
            // turns grey when backToShop is set. Otherwise it is disabled, keeping the normal or
            // gradient background with half-transparent text.
            goBuyButton.setVisibility(View.VISIBLE);
            // Diagonal orange gradient from top-left to bottom-right, used for lorrezoOnly items.
            Drawable kbDrawable = CommonShape.build().setColors(GradientDrawable.Orientation.TL_BR, 0xFFff8e00, 0xFFff5500).show();
            int normalState = RUtils.getResource(env, goBuyButton.getContext(), "@drawable/detail_btn_go_buy");
            // The URL check reads the field rather than a parameter, so every caller depends on
            // the last bound buyButtonUrl.
            if (canBuy && !StringUtils.isEmpty(buyButtonUrl)) {
                int textColor = RUtils.getResource(env, goBuyButton.getContext(), "@color/detail_btn_go_buy_text");
                // The gradient background is used for lorrezoOnly items unless the host app is the
                // dipei package.
                if (lorrezoOnly && !isDipeiApp()) {
                    goBuyButton.setBackground(kbDrawable);
                } else {
                    goBuyButton.setBackgroundResource(normalState);
                }
                goBuyButton.setTextColor(rootView.getContext().getResources().getColor(textColor));
                goBuyButton.setEnabled(true);
                goBuyButton.setClickable(true);
                SpmMonitorWrap.setViewSpmTag("a13.b205.c487.d722", goBuyButton);
            } else if (backToShop) {
                // Solid grey with white text for the back-to-shop case.
                goBuyButton.setBackgroundColor(0xff666666);
                goBuyButton.setTextColor(0xFFffffff);
                goBuyButton.setEnabled(false);
                goBuyButton.setClickable(false);
            } else {
                //购买不可用时
                if (lorrezoOnly && !isDipeiApp()) {
                    goBuyButton.setBackground(kbDrawable);
                } else {
                    goBuyButton.setBackgroundResource(normalState);
                }
                // Alpha 0x80 makes the white text about half transparent.
                goBuyButton.setTextColor(0x80FFFFFF);
                goBuyButton.setEnabled(false);
                goBuyButton.setClickable(false);
            }
            // The listener is attached in every state; a disabled view does not deliver clicks to
            // it.
            goBuyButton.setOnClickListener(goBuyClickListener);
            // The text comes from the parameter: buyButtonDesc when binding, buyButtonTitle after
            // a refresh message.
            goBuyButton.setText(buyButtonDesc);
        }

        /**
         * Any exception while reading counts as unavailable, so the reservation button is hidden
         * instead of the bind failing.
         */
        private static boolean isReservationUnavailable(JSONObject object) {
            try {
                return object == null || object.getJSONObject("reservationInfo") == null
                        || TextUtils.isEmpty(object.getJSONObject("reservationInfo").getString("buttonDesc"))
                        || TextUtils.isEmpty(object.getJSONObject("reservationInfo").getString("buttonLink"));
            } catch (Throwable e) {
                return true;
            }
        }

        /**
         * Compares the application package name with one fixed value.
         */
        private boolean isDipeiApp() {
            return "com.taobao.mobile.dipei".equals(rootView.getContext().getApplicationContext().getPackageName());
        }

        /**
         * Holds the one pending tip-hide runnable. bindData replaces it and detaching cancels it.
         */
        private Handler handler = null;

        /**
         * Only RefreshResolverMessage is handled; other route messages are ignored.
         */
        @Override
        public void onRouteMessage(BaseRouteMessage msg) {
            if (msg instanceof RefreshResolverMessage) {
                RefreshResolverMessage message = (RefreshResolverMessage) msg;
                //拿本地当前时间与server时间进行对比，取较早者
                long currentTimeMillis = Math.min(System.currentTimeMillis(), AlipayUtils.getServerTime());
                // An endTime of 0 or less never counts as reached.
                boolean endTimeReached = message.endTime > 0 && currentTimeMillis >= message.endTime;
                O2OLog.getInstance().debug("GoodsCountDownUtil", "底部买单区收到消息，" + "endTime：" + message.endTime + ", currentTimeMillis:" + currentTimeMillis);
                if (TextUtils.isEmpty(buyButtonTitle)) {
                    buyButtonTitle = "立即购买";
                }
                // Once the end time passes and a buy URL exists, the go-shop block is hidden, the
                // buy button is enabled with buyButtonTitle and the flag is stored. No refresh is
                // requested in that case.
                if (!TextUtils.isEmpty(buyButtonUrl) && endTimeReached) {
                    goShopWrap.setVisibility(View.GONE);
                    setGoBuyButton(true, buyButtonTitle, false);
                    SharedPreUtils.putData(resolverCacheKey, "true");
                    return;
                }
                // Otherwise a refresh is posted only when the stored day value differs from
                // GoodsDetailUtil.getTodayTime().
                lastRefreshDate = SharedPreUtils.getStringData(payInfoCacheKey);
                O2OLog.getInstance().debug("GoodsCountDownUtil", "读取rpc执行时间：" + lastRefreshDate);
                if (StringUtils.equals(GoodsDetailUtil.getTodayTime(), lastRefreshDate)) {
                    // 曾经已经执行过刷新rpc操作，不再重复执行
                    return;
                }
                // 每天最多请求一次刷新
                RouteManager.getInstance().post(new RefreshGoodsDetailMessage());
                // Written after posting, so the next message on the same day stops at the
                // comparison above.
                SharedPreUtils.putData(payInfoCacheKey, GoodsDetailUtil.getTodayTime());
            }
        }


        @Override
        public void onViewAttachedToWindow(View v) {
            // Subscribing here and unsubscribing on detach ties message delivery to the view being
            // in a window.
            RouteManager.getInstance().subscribe(RefreshResolverMessage.class, this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Releases the bank-card helper and the collect button. collectButton is nulled, so
            // the next bindData looks it up again.
            if (bankCardBo != null) {
                bankCardBo.onDestroy();
            }
            if (collectButton != null) {
                collectButton.onDestroy();
                collectButton = null;
            }
            // Cancels a pending tip-hide, so no runnable touches the view after it leaves the
            // window.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            RouteManager.getInstance().unSubscribe(RefreshResolverMessage.class, this);
            // Clears the end-time flag so it does not outlive this view.
            SharedPreUtils.removeData(resolverCacheKey);
        }

    }



}
