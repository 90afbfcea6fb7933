/*
 * Binds one goods-detail JSON object to a pre-inflated view tree and keeps up to two countdown
 * timers running for it. The resolver builds an InfoHolder per root view, and each resolve passes
 * the data to bindData. bindData sets the title, prices, member-price and activity blocks, a
 * group-buy timer, a sales-info list and one of two main countdown styles. The main countdown
 * fields (endTime, beginTime, serverTime, rpcRefresh) are written by bindCountDown or bindData
 * before showCountDown starts a timer. When a timer finishes, its onFinish posts a refresh message
 * through RouteManager, or rebinds a follow-on countdown taken from the stored item data.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.RefreshGoodsDetailMessage;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.RefreshResolverMessage;
import com.alipay.android.phone.o2o.purchase.goodsdetail.view.O2OInfoBoxDescListDialog;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Template resolver: prepare builds the view holder once, and resolve fills it from the template's
 * data.
 */
public class DynamicDetailInfoResolver implements IResolver{
    /**
     * Returns null for a missing root view, so resolve then gets a null holder and reports the
     * data as unhandled.
     */
    @Override
    public ResolverHolder prepare(View rootView, Object data) {
        return rootView != null ? new InfoHolder(rootView) : null;
    }

    /**
     * Returns true only when both data and holder exist and bindData has run. Otherwise it returns
     * false and leaves the views untouched.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        boolean handled = false;
        if (templateContext.data != null && resolverHolder != null) {
            // The template data must be a fastjson JSONObject; any other type fails this cast with
            // a ClassCastException.
            JSONObject data = (JSONObject) templateContext.data;
            InfoHolder holder = (InfoHolder)resolverHolder;
            holder.bindData(data);
            handled = true;
        }
        return handled;
    }

    /**
     * Holds direct references to tagged child views, found once in the constructor, plus the state
     * that the countdown callbacks read later. It listens for detach so that it can stop timers
     * once the hosting activity is gone.
     */
    static class InfoHolder extends ResolverHolder implements View.OnAttachStateChangeListener {

        /**
         * Main countdown: showCountDown creates it, and cancelCountDownTimer or the timer's own
         * onTick stops it. Only one is kept at a time.
         */
        private CountDownTimer countDownTimer;
        /**
         * Group-buy countdown. bindData cancels the previous one before building a new one, and
         * detach cancels it once the activity is gone.
         */
        private CountDownTimer groupCountDownTimer;
        private long endTime = 0L;//结束倒计时
        private long beginTime = 0L;//开始倒计时
        private long serverTime = 0L;//后台给的时间
        /**
         * Reading of AlipayUtils.getServerTime() taken when bindCountDown ran. onFinish subtracts
         * it from a fresh reading to get how long the countdown has really been running.
         */
        private long localServerTime;
        private boolean rpcRefresh = true;//区分是否通知刷新rpc
        private TextView countDesc;
        private View salesPriceDesc;
        private View itemMemberPriceInfoLine;
        private View itemMemberPriceInfoView;
        private View originalPriceVip;

        private View rootView;
        private LinearLayout infoWrap;
        private View salesIcon;
        TextView groupCountTime;
        private View groupInfoWrap;
        private View descList;
        private View descListArrow;
        private View remainWrap;
        private View reducePriceView;

        // 双12活动图标
        private ImageView s12Logo;
        private View s12TitleBanner;
        private View s12TitleReturn;
        private View s12Wrap;
        private View guidePriceView;
        private View guidePriceViewUnit;

        /**
         * True when the data has a "count" key, even if its value is null. It keeps the price row
         * on one line.
         */
        private boolean hasCount;
        /**
         * When true, the price row is made invisible but keeps its space, and no main countdown or
         * group countdown is shown.
         */
        private boolean fromCache;
        private String originalPrice;
        private String salesPrice;
        private String priceUnit;

        private View countDownTimeWrap;
        private TextView countDownTimeDesc;
        private TextView countDownTimeHour;
        private TextView countDownTimeMinute;
        private TextView countDownTimeSecond;
        private TextView countDownTimeDot1;
        private TextView countDownTimeDot2;

        private View brandPromoWrap;
        private View promoPriceWrap;
        private View countDownWrap;
        private TextView countDownTitle;
        private ImageView conductDownLogo;
        private LinearLayout countDownLayout;
        private View countDownArrow;
        private View countDownBgColor;
        private View countLineWidth;
        private TextView titleName;
        private TextView originalPriceView;
        private TextView salesPriceView;
        private TextView brandPromoPrice;
        private View activityRulesWrap;
        private View followBtn;
        private View gotoAppText;

        private O2OEnv o2oEnv;
        /**
         * The "countdown" object from the last bind. onFinish compares its endTime against the
         * estimated current time.
         */
        private JSONObject countdown;
        /**
         * The whole object from the last bind. onFinish reads its follow-on countdown from here,
         * and the sales-info dialog reads its desc list from here.
         */
        private JSONObject itemData;
        private String shopId;
        private String itemId;
        private String comeFrom;

        /**
         * True only when the member-price object says "member". It decides both which price fields
         * are read and which original-price view is shown.
         */
        private boolean member;

        /**
         * Reference time from the data, used as "now" by the group countdown. A missing value
         * reads as 0.
         */
        private long sysTime;

        private View kbCardIcon;
        private View kbCardInfo;

        /**
         * Safe to call repeatedly. Nulling the field lets the detach handler and later binds tell
         * whether a timer is live.
         */
        private void cancelCountDownTimer() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }

        /**
         * Uses endTime, beginTime and serverTime as set by the caller, so they must be written
         * before this is called.
         */
        private void showCountDown(){
            // Stops any earlier timer first, so a rebind never leaves two timers writing to the
            // same digits.
            cancelCountDownTimer();
            // A missing or zero end time hides the whole time block.
            if (endTime <= 0) {
                countDownTimeWrap.setVisibility(View.GONE);
            } else {
                O2OLog.getInstance().debug("GoodsCountDownUtil", "startTime");
                boolean inTimeRange = true;
                // Without a start time, the timer shows only when fewer than 86,400,000 ms (one
                // day) remain. For example, serverTime 1,000,000 and endTime 50,000,000 leave
                // 49,000,000 ms, so the timer shows. With endTime 90,000,000 it stays hidden.
                if (beginTime <= 0) {
                    // 无开始时间时，只展示一天内结束的倒计时
                    if (endTime >= serverTime + 86400000L) {
                        inTimeRange = false;
                    }
                } else if (beginTime >= serverTime) {
                    inTimeRange = false;
                }
                // An end time already past hides the block instead of starting a timer with a
                // negative length.
                if (inTimeRange && endTime >= serverTime) {
                    countDownTimeWrap.setVisibility(View.VISIBLE);
                    O2OLog.getInstance().debug("GoodsCountDownUtil", "当前服务端时间: " + serverTime + ", 结束时间：" + endTime);
                    // Runs for the server-side time left and ticks every 500 ms, so each displayed
                    // second is refreshed about twice.
                    countDownTimer = new CountDownTimer(endTime - serverTime, 500) {//倒计时
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The remaining milliseconds are read as a GMT time since the epoch,
                            // so the minute and second fields give the time left as mm:ss; the
                            // hours are the whole hours left. For example, 3,723,000 ms shows
                            // 01:02:03 and 25 hours shows 25:00:00.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                            calendar.setTimeInMillis(millisUntilFinished);
                            if(countDownTimeWrap != null) {
                                if (calendar != null) {
                                    // Hours come from integer division, not from the calendar, so
                                    // the value keeps counting past 23 instead of wrapping.
                                    int hour = (int) (millisUntilFinished / 3600000);
                                    int minute = calendar.get(Calendar.MINUTE);
                                    int second = calendar.get(Calendar.SECOND);
                                    countDownTimeHour.setText(String.format("%02d", hour));
                                    countDownTimeMinute.setText(String.format("%02d", minute));
                                    countDownTimeSecond.setText(String.format("%02d", second));
                                } else {
                                    countDownTimeWrap.setVisibility(View.GONE);
                                }
                            }
                            // The timer stops itself once the hosting activity is gone, so it does
                            // not keep updating a dead screen.
                            if (isActivityGone()) {
                                cancel();
                                O2OLog.getInstance().debug("GoodsCountDownUtil", "倒计时里面的 cancel");
                            }
                        }

                        @Override
                        public void onFinish() { //倒计时结束
                            // Estimates the server time now. The snapshot serverTime is advanced
                            // by the time that passed on the framework clock since bind. For
                            // example, serverTime 1,000, localServerTime 5,000 and rpcTime 65,000
                            // give time 61,000.
                            long rpcTime = AlipayUtils.getServerTime();
                            long diff = rpcTime - localServerTime;
                            long time = serverTime + diff;
                            // 1.是否rpc刷新
                            boolean hasTimeBig = time >= endTime && (0 < endTime);
                            // Only the green style sets rpcRefresh to false. It broadcasts the end
                            // time to other resolvers instead of reloading the page. The else
                            // branch covers every other case, including an early finish.
                            if (!rpcRefresh && hasTimeBig) {//通知买单区
                                O2OLog.getInstance().debug("GoodsCountDownUtil", "通知买单区变更，当前服务端时间: " + time + ", 结束时间:" + endTime + ", 当前框架时间: " + rpcTime + "，执行了多久：" + diff);
                                RefreshResolverMessage message = new RefreshResolverMessage();
                                message.endTime = endTime;
                                RouteManager.getInstance().post(message);
                                if (serverTime <= 0){
                                    time = Math.min(AlipayUtils.getServerTime(), System.currentTimeMillis());
                                }
                                // When the follow-on countdown object exists and the outer
                                // countdown has also ended, it gets the estimated time as its
                                // serverTime and is shown. Rebinding with true sets rpcRefresh
                                // back to true, so its own finish triggers a full reload.
                                if( countdown != null && itemData != null && time > 0 && time >= countdown.getLongValue("endTime")
                                        && itemData.getJSONObject("countDownInForeshow") != null ){
                                    itemData.getJSONObject("countDownInForeshow").put("serverTime",time);
                                    O2OLog.getInstance().debug("GoodsCountDownUtil",itemData.getJSONObject("countDownInForeshow").toJSONString());
                                    bindCountDown(itemData.getJSONObject("countDownInForeshow"), true);
                                    return;
                                }
                            } else {//通知rpc刷新
                                // The normal style, or a green-style timer that finished before
                                // the clock reached the end, asks the page to reload its data.
                                O2OLog.getInstance().debug("GoodsCountDownUtil", "通知rpc刷新，hasTimeBig：" + hasTimeBig + "， isRpcRefresh：" + rpcRefresh);
                                RouteManager.getInstance().post(new RefreshGoodsDetailMessage());
                            }
                        }
                    }.start();
                } else {
                    countDownTimeWrap.setVisibility(View.GONE);
                }
            }
        }

        /**
         * One rounded shape, filled with the given colour, serves as the background for all three
         * digit boxes. The two separators take that same colour as their text colour, so they
         * match the boxes.
         */
        private void setCountDownColors(int bgColorRes,int textColor){
            Drawable handlerBottomShape = CommonShape.build().setColor(bgColorRes)
                    .setRadius(CommonUtils.dp2Px(2))
                    .show();
            countDownTimeHour.setBackground(handlerBottomShape);
            countDownTimeMinute.setBackground(handlerBottomShape);
            countDownTimeSecond.setBackground(handlerBottomShape);
            countDownTimeHour.setTextColor(textColor);
            countDownTimeMinute.setTextColor(textColor);
            countDownTimeSecond.setTextColor(textColor);
            countDownTimeDot1.setTextColor(bgColorRes);
            countDownTimeDot2.setTextColor(bgColorRes);
        }

        /**
         * Shows the banner-style countdown for a non-null object; null only hides the wrapper.
         * true gives the red style, whose finish reloads the page. false gives the green style
         * with a description, whose finish notifies other resolvers first.
         */
        private void bindCountDown(JSONObject brandConduct, boolean isNormal){
            if(brandConduct == null){
                countDownWrap.setVisibility(View.GONE);
            }else{
                countDownWrap.setVisibility(View.VISIBLE);
                // The banner style never shows the price, brand, arrow, follow or divider views
                // that the inline style in bindData uses.
                promoPriceWrap.setVisibility(View.GONE);
                brandPromoWrap.setVisibility(View.GONE);
                countDownArrow.setVisibility(View.GONE);
                followBtn.setVisibility(View.GONE);
                countLineWidth.setVisibility(View.GONE);

                String title = brandConduct.getString("title");
                // Missing fields read as 0, and a 0 endTime makes showCountDown hide the time
                // block.
                endTime = brandConduct.getLongValue("endTime");
                beginTime = brandConduct.getLongValue("beginTime");
                serverTime = brandConduct.getLongValue("serverTime");
                // Snapshot of the framework clock, paired with serverTime, so that onFinish can
                // measure elapsed time.
                localServerTime = AlipayUtils.getServerTime();
                O2OLog.getInstance().debug("GoodsCountDownUtil", "倒计时开始，结束时间：" + endTime + "，当前服务端时间:" + serverTime + ", 当前框架时间: " + localServerTime);
                // Without a server time it falls back to the smaller of the framework clock and
                // the device clock.
                if (serverTime <= 0){
                    serverTime = Math.min(AlipayUtils.getServerTime(), System.currentTimeMillis());
                    O2OLog.getInstance().debug("GoodsCountDownUtil", "resolver rpcTime is 0 ===》 TimeService: " + AlipayUtils.getServerTime() + ", LocalTime: " + System.currentTimeMillis());
                }
                RelativeLayout.LayoutParams layoutParams;
                // Each branch sets rpcRefresh before calling showCountDown, because the timer's
                // onFinish reads it.
                if (isNormal) {
                    setCountDownColors(Color.WHITE, 0xfff3363e);
                    ImageBrowserHelper.getInstance().bindOriginalImage(conductDownLogo, "qKd50DpAT1ahBDIz9EWymgAAACMAAQED", 0, "o2o_purchase");
                    countDownTitle.setMaxWidth(CommonUtils.dp2Px(150));
                    countDownTimeDesc.setVisibility(View.GONE);
                    rpcRefresh = true;
                    showCountDown();
                } else {
                    setCountDownColors(Color.WHITE, 0xff13bfa1);
                    ImageBrowserHelper.getInstance().bindOriginalImage(conductDownLogo, "f6J017UaR32WiErsL0iOiwAAACMAAQED" , 0 , "o2o_purchase");
                    countDownTimeDesc.setVisibility(View.VISIBLE);
                    countDownTimeDesc.setTextColor(Color.WHITE);
                    countDownTitle.setMaxWidth(CommonUtils.dp2Px(110));
                    rpcRefresh = false;
                    showCountDown();
                }
                // Resets the layout that the inline style changes (margins, background, padding),
                // since the same views serve both styles.
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,0,0);
                countDownBgColor.setBackgroundResource(0);
                countDownBgColor.setLayoutParams(layoutParams);
                countDownBgColor.setPadding(CommonUtils.dp2Px(14),0,CommonUtils.dp2Px(14),CommonUtils.dp2Px(10));
                countDownTitle.setTextColor(Color.WHITE);
                countDownTitle.setText(title);
                countDownLayout.setPadding(0,CommonUtils.dp2Px(4),CommonUtils.dp2Px(10),0);
                countDownLayout.setGravity(Gravity.RIGHT | Gravity.CENTER);

            }

        }

        /**
         * Also returns true when the view's context is not an Activity, so timers also stop in
         * that case.
         */
        private boolean isActivityGone(){
            Activity activity = null;
            if (countDownTimeWrap != null && countDownTimeWrap.getContext() instanceof Activity) {
                activity = (Activity) countDownTimeWrap.getContext();
            }

            return activity == null || activity.isDestroyed() || activity.isFinishing();
        }

        /**
         * Every lookup is by view tag; the constructor calls methods on several results, so those
         * tags must exist in the template.
         */
        public InfoHolder(View rootView) {
            this.rootView = rootView;
            o2oEnv = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2O_GoodsDetail");
            // The fields found here are reused on every later bind; the tree is not searched
            // again.
            this.infoWrap = (LinearLayout) rootView.findViewWithTag("infoWrap");
            this.titleName = (TextView) rootView.findViewWithTag("titleName");
            this.originalPriceView = (TextView) rootView.findViewWithTag("originalPrice");
            this.salesPriceView = (TextView) rootView.findViewWithTag("salesPrice");
            this.remainWrap = rootView.findViewWithTag("remainWrap");
            this.reducePriceView = rootView.findViewWithTag("reducePriceView");
            this.salesIcon = rootView.findViewWithTag("salesIcon");
            this.countDownTimeWrap = rootView.findViewWithTag("count_down_time_wrap");
            countDownTimeDesc = (TextView) rootView.findViewWithTag("count_down_time_desc");
            this.countDownTimeDot1 = (TextView) rootView.findViewWithTag("count_down_time_dot_1");
            this.countDownTimeDot2 = (TextView) rootView.findViewWithTag("count_down_time_dot_2");
            this.countDownTimeHour = (TextView) rootView.findViewWithTag("count_down_time_hour");
            this.countDownTimeMinute = (TextView) rootView.findViewWithTag("count_down_time_minute");
            this.countDownTimeSecond = (TextView) rootView.findViewWithTag("count_down_time_second");

            this.promoPriceWrap = rootView.findViewWithTag("promo_price");
            this.countDownWrap = rootView.findViewWithTag("count_down_wrap");
            this.brandPromoPrice = (TextView) rootView.findViewWithTag("brand_promo_price");
            this.countDownTitle = (TextView) rootView.findViewWithTag("count_down_title");
            this.brandPromoWrap = rootView.findViewWithTag("brand_promo_wrap");
            this.countDownLayout = (LinearLayout) rootView.findViewWithTag("count_down_layout");
            this.countDownArrow = rootView.findViewWithTag("count_down_arrow");
            this.countDownBgColor = rootView.findViewWithTag("count_down_bg_color");
            this.followBtn = rootView.findViewWithTag("follow_btn");
            this.countLineWidth = rootView.findViewWithTag("count_line_width");

            this.conductDownLogo = (ImageView) rootView.findViewWithTag("conduct_down_logo");
            // Backgrounds are built here once; bindData never changes them.
            Drawable activityRulesShape = CommonShape.build().setColor(0xfff4f4f4)
                    .setRadius(CommonUtils.dp2Px(3))
                    .show();

            activityRulesWrap = rootView.findViewWithTag("activity_rules_wrap");//活动规则
            activityRulesWrap.setBackground(activityRulesShape);
            descList = rootView.findViewWithTag("descList");//售卖信息
            descListArrow = rootView.findViewWithTag("descListArrow");//售卖信息箭头

            Drawable gotoAppShape = CommonShape.build().setColors(GradientDrawable.Orientation.TL_BR,0xffff8e00,0xffff5500)
                    .setStroke(1,0xffff5500)
                    .setRadius(CommonUtils.dp2Px(2))
                    .show();

            gotoAppText = rootView.findViewWithTag("gotoAppText");
            gotoAppText.setBackground(gotoAppShape);

            kbCardIcon = rootView.findViewWithTag("KbCardIcon");
            Drawable kbCardIconDrawable = CommonShape.build()
                    .setColor(0xfffcf5e3)
                    .setStroke(1,0xffc18f41)
                    .setRadius(CommonUtils.dp2Px(1))
                    .show();
            kbCardIcon.setBackground(kbCardIconDrawable);

            kbCardInfo = rootView.findViewWithTag("KbCardInfo");
            // Tags the card view for click and exposure logging; bindData logs against the same
            // id.
            SpmMonitorWrap.setViewSpmTag("a13.b205.c12618.d23131", kbCardInfo);// 设置一下spm

            // 会员价
            itemMemberPriceInfoLine = rootView.findViewWithTag("itemMemberPriceInfoLine");
            // The member-price views start hidden, and bindData shows them only when the data
            // carries a member-price object.
            itemMemberPriceInfoLine.setVisibility(View.GONE);
            itemMemberPriceInfoView = rootView.findViewWithTag("itemMemberPriceInfoView");
            itemMemberPriceInfoView.setVisibility(View.GONE);
            originalPriceVip = rootView.findViewWithTag("originalPriceVip");
            originalPriceVip.setVisibility(View.GONE);

            countDesc = (TextView) rootView.findViewWithTag("countDesc");
            countDesc.setVisibility(View.GONE);
            //group
            groupCountTime = (TextView) rootView.findViewWithTag("group_count_time");
            groupInfoWrap = rootView.findViewWithTag("groupInfoWrap");

            //双12活动图标
            s12Logo = (ImageView) rootView.findViewWithTag("s12_logo");
            s12TitleReturn = rootView.findViewWithTag("s12_title_return");
            s12TitleBanner = rootView.findViewWithTag("s12_title_banner");
            s12Wrap = rootView.findViewWithTag("s12_wrap");
            guidePriceView = rootView.findViewWithTag("guidePriceView");
            guidePriceViewUnit = rootView.findViewWithTag("guidePriceViewUnit");
            salesPriceDesc = rootView.findViewWithTag("salesPriceDesc");

            // Removing first keeps this holder from being registered twice on the same root view.
            rootView.removeOnAttachStateChangeListener(this);
            rootView.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            O2OLog.getInstance().debug("GoodsCountDownUtil", "onViewAttachedToWindow");
        }

        /**
         * A plain detach, such as scrolling out of view, keeps timers running. They are cancelled
         * only when the activity is destroyed, finishing, or missing.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            O2OLog.getInstance().debug("GoodsCountDownUtil", "onViewDetachedFromWindow");
            // isActivityGone is checked for each timer, and each cancel also nulls its field.
            if (countDownTimer != null && isActivityGone()) {
                cancelCountDownTimer();
                O2OLog.getInstance().debug("GoodsCountDownUtil", "countDownTimer is cancel");
            }
            if (groupCountDownTimer != null && isActivityGone()) {
                groupCountDownTimer.cancel();
                groupCountDownTimer = null;
                O2OLog.getInstance().debug("GoodsCountDownUtil", "group countDownTimer is cancel");
            }
            // Clearing followBtn after the activity is gone means a later bindCountDown call on
            // this holder would hit a null view.
            if (isActivityGone()) {
                followBtn = null;
            }
        }

        /**
         * Steps run in a fixed order: member status is decided before the prices are picked, and
         * the group data is read before the countdown choice, which must skip when a group exists.
         */
        public void bindData(JSONObject data) {
            if (data == null) {//1.如果没值
                return;
            }
            // Kept for callbacks that run after this method returns: the countdown finish and the
            // sales-info dialog.
            itemData = data;
            shopId = data.getString("shopId");
            itemId = data.getString("itemId");
            comeFrom = data.getString("comeFrom");
            // Picks the green banner style for a "countdown" object when the data comes from a
            // brand promotion.
            boolean brandConduct = StringUtils.equals("BRAND_PROMO", comeFrom);
            // Presence of the key is enough; the count value itself is not read here.
            hasCount = data.containsKey("count");
            sysTime = data.getLongValue("sysTime");
            O2OLog.getInstance().debug("DynamicDetailInfoResolver","sysTime: " + sysTime);
            JSONObject s12Info = data.getJSONObject("double1242018ItemDetailVO");
            // An empty object counts the same as a missing one and hides the activity block.
            if (s12Info != null && s12Info.size() != 0) {
                // 有double12信息
                String activityPeriod = s12Info.getString("activityPeriod");
                boolean showAtmosphereImage = s12Info.getBooleanValue("showAtmosphereImage");
                String imageId = "";
                int localImageId = 0;
                // Each recognised period sets the wrapper, the banner, the return text, the guide
                // price and the sales-price note. A period value outside the three leaves those
                // views as the previous bind left them.
                if ("preheat".equals(activityPeriod)) {
                    imageId = "eur36lVsT7mKJFR9JOCNswAAACMAAQED";
                    localImageId = RUtils.getResource(o2oEnv, s12Logo.getContext(), "@drawable/s12_preheat");
                    if (showAtmosphereImage) {
                        s12Wrap.setVisibility(View.VISIBLE);
                    } else {
                        s12Wrap.setVisibility(View.GONE);
                    }
                    s12TitleBanner.setVisibility(View.GONE);
                    s12TitleReturn.setVisibility(View.VISIBLE);
                    guidePriceView.setVisibility(View.VISIBLE);
                    guidePriceViewUnit.setVisibility(View.VISIBLE);
                    salesPriceDesc.setVisibility(View.GONE);
                } else if ("activity".equals(activityPeriod)) {
                    imageId = "BR0zj9c2SDGjly8Ze4omIAAAACMAAQED";
                    localImageId = RUtils.getResource(o2oEnv, s12Logo.getContext(), "@drawable/s12_activity");
                    if (showAtmosphereImage) {
                        s12Wrap.setVisibility(View.VISIBLE);
                    } else {
                        s12Wrap.setVisibility(View.GONE);
                    }
                    s12TitleBanner.setVisibility(View.VISIBLE);
                    s12TitleReturn.setVisibility(View.GONE);
                    guidePriceView.setVisibility(View.GONE);
                    guidePriceViewUnit.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(s12Info.getString("salesPriceDesc"))) {
                        salesPriceDesc.setVisibility(View.VISIBLE);
                    } else {
                        salesPriceDesc.setVisibility(View.GONE);
                    }
                } else if ("encore".equals(activityPeriod)) {
                    // This period always hides the wrapper and does not touch the banner, return
                    // text or guide-price views.
                    imageId = "BR0zj9c2SDGjly8Ze4omIAAAACMAAQED";
                    localImageId = RUtils.getResource(o2oEnv, s12Logo.getContext(), "@drawable/s12_activity");
                    s12Wrap.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(s12Info.getString("salesPriceDesc"))) {
                        salesPriceDesc.setVisibility(View.VISIBLE);
                    } else {
                        salesPriceDesc.setVisibility(View.GONE);
                    }
                }
                // Binds the remote image id together with the local drawable resource found for
                // the period.
                ImageBrowserHelper.getInstance().bindOriginalImage(s12Logo, imageId, localImageId, "o2o_purchase");
            } else {
                // 无信息
                s12Wrap.setVisibility(View.GONE);
            }

            // 会员价
            if (data.get("itemMemberPriceInfo") != null && data.get("itemMemberPriceInfo") instanceof JSONObject) {
                // Any member-price object hides the reduce-price view, whatever the member flag
                // says.
                member = data.getJSONObject("itemMemberPriceInfo").getBooleanValue("member");
                reducePriceView.setVisibility(View.GONE);

                // 会员价样式控制
                if (member) {
                    itemMemberPriceInfoLine.setVisibility(View.GONE);
                    itemMemberPriceInfoView.setVisibility(View.GONE);
                    originalPriceVip.setVisibility(View.VISIBLE);
                    originalPriceView.setVisibility(View.GONE);

                } else {
                    itemMemberPriceInfoLine.setVisibility(View.VISIBLE);
                    itemMemberPriceInfoView.setVisibility(View.VISIBLE);
                    originalPriceVip.setVisibility(View.GONE);
                    originalPriceView.setVisibility(View.VISIBLE);
                }

            } else {
                member = false;
                itemMemberPriceInfoLine.setVisibility(View.GONE);
                itemMemberPriceInfoView.setVisibility(View.GONE);
                originalPriceVip.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.VISIBLE);
            }

            //商品标题店名和描述的拼接
            String shopName = data.getString("shopName");
            // Bank-card items drop the shop name from the title, but the " | " separator is still
            // added before the item name.
            boolean bankCard = data.getBooleanValue("bankCard");
            if(bankCard){
                shopName = "";
            }
            String itemName = data.getString("itemName");
            boolean isLorrezoOnly = data.getBooleanValue("lorrezoOnly");
            if (titleName != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The marker text gets its own size and a white colour, and the shop and item text
                // follow it with no separator.
                if (isLorrezoOnly) {
                    builder.append("口碑App专供");
                    int len = "口碑App专供".length();
                    builder.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(15)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (shopName != null) {
                    builder.append(shopName);
                }
                // The separator appears only when both names exist. A shop name alone or an item
                // name alone is shown bare.
                if (shopName != null && itemName != null) {
                    builder.append(" | ");
                }
                if (itemName != null) {
                    builder.append(itemName);
                }
                titleName.setText(builder);
            }

            originalPrice = data.getString("originalPrice");
            // A member sees the member price and the member unit from the member-price object;
            // everyone else sees the plain sales price and unit.
            if (member && data.get("itemMemberPriceInfo") != null && data.get("itemMemberPriceInfo") instanceof JSONObject) {
                salesPrice = data.getJSONObject("itemMemberPriceInfo").getString("memberPrice");
                priceUnit = data.getJSONObject("itemMemberPriceInfo").getString("priceUnit");
            } else {
                salesPrice = data.getString("salesPrice");
                priceUnit = data.getString("priceUnit");
            }

            if (salesPriceView != null && salesPrice != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(salesPrice);
                if (priceUnit != null) {
                    builder.append(priceUnit);
                }
                // Only the number is enlarged to 28 dp; the unit after it keeps the view's own
                // size.
                builder.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(28)), 0, salesPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                salesPriceView.setText(builder);
            }
            // Replacing all paint flags turns on strike-through and anti-aliasing, and drops any
            // other flag on that paint.
            originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.setText(originalPrice);

            // Either a sales icon or a reduce-price text counts as a promotion.
            boolean hasPromo = false;
            if(!TextUtils.isEmpty(data.getString("salesIcon"))){//促销内容不为空
                hasPromo = true;
            }
            if(!TextUtils.isEmpty(data.getString("reducePrice"))){//立减内容不为空
                hasPromo = true;
            }

            // The row goes vertical only with a promotion, no count key and no member-price
            // object. For example, salesIcon "X", no "count" and no member object give a vertical
            // row; adding "count" keeps it horizontal.
            boolean singleLine = true;
            if(hasPromo && !hasCount && null == data.get("itemMemberPriceInfo")){
                singleLine = false;
            }

            // The sales icon is hidden whenever a member-price object is present, even if icon
            // text exists.
            if(!TextUtils.isEmpty(data.getString("salesIcon")) && null == data.get("itemMemberPriceInfo")){
                salesIcon.setVisibility(View.VISIBLE);
            }else{
                salesIcon.setVisibility(View.GONE);
            }
            fromCache = data.getBooleanValue("fromCache");
            // Cached data takes precedence over group data. Group data replaces the normal price
            // row; otherwise the normal row shows.
            if(fromCache){
                infoWrap.setVisibility(View.INVISIBLE);
                groupInfoWrap.setVisibility(View.GONE);
            }else if(data.getJSONObject("groupInfo") != null){//拼团
                infoWrap.setVisibility(View.GONE);
                groupInfoWrap.setVisibility(View.VISIBLE);
            }else{
                groupInfoWrap.setVisibility(View.GONE);
                infoWrap.setVisibility(View.VISIBLE);
            }
            JSONObject groupInfo = data.getJSONObject("groupInfo");
            if(groupInfo != null){
                // Each bind drops the old group timer first, so a rebind never leaves two running.
                if(groupCountDownTimer != null){
                    groupCountDownTimer.cancel();
                    groupCountDownTimer = null;
                }
                String groupText = groupInfo.getString("groupText");
                final long groupEndTime = groupInfo.getLongValue("groupEndTime");
                if(!TextUtils.isEmpty(groupText)){
                    groupCountTime.setText(groupText);
                    groupCountTime.setVisibility(View.VISIBLE);
                }else if((groupEndTime - sysTime) <= 0) {
                    groupCountTime.setVisibility(View.GONE);
                }else{
                    // The length is groupEndTime minus the data's sysTime. A missing sysTime of 0
                    // makes the length the raw end timestamp.
                    groupCountDownTimer =  new CountDownTimer(groupEndTime - sysTime, 1000) {//倒计时
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                            calendar.setTimeInMillis(millisUntilFinished);

                            // Reads the remaining time as a GMT date after the epoch, so
                            // day-of-year minus one gives whole days. For example, 90,061,000 ms
                            // gives day 1 and 01:01:01, shown as "1天01:01:01".
                            int day = calendar.get(Calendar.DAY_OF_YEAR) - 1;
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            int second = calendar.get(Calendar.SECOND);

                            StringBuilder countDownText = new StringBuilder();
                            countDownText.append("距活动结束还剩 ");
                            if(day > 0){
                                countDownText.append(day + "天");
                            }
                            countDownText.append(String.format("%02d", hour));
                            countDownText.append(":");
                            countDownText.append(String.format("%02d", minute));
                            countDownText.append(":");
                            countDownText.append(String.format("%02d", second));
                            groupCountTime.setText(countDownText);
                            // Like the main timer, this one stops itself once the activity is
                            // gone.
                            if (isActivityGone()) {
                                cancel();
                            }
                        }

                        @Override
                        public void onFinish() { //倒计时结束
                            // A reload is posted only while the activity is still alive.
                            if (isActivityGone()) {
                                return;
                            }
                            RouteManager.getInstance().post(new RefreshGoodsDetailMessage());
                        }
                    };
                    groupCountDownTimer.start();
                }
            }
            LinearLayout _infoWrap = infoWrap;
            View _remainWrap = remainWrap;
            // A horizontal row also gets 5 dp of bottom padding on the remain view. The vertical
            // branch leaves that padding unchanged.
            if (singleLine) {
                _infoWrap.setOrientation(LinearLayout.HORIZONTAL);
                _remainWrap.setPadding(0, 0, 0, CommonUtils.dp2Px(5));
            } else {
                _infoWrap.setOrientation(LinearLayout.VERTICAL);
            }
            // Accessibility text joins strings directly, so a null price or unit appears as "null"
            // in the description.
            PurchaseUtil.setContentDesc(salesPriceView, "现价" + salesPrice + priceUnit);
            PurchaseUtil.setContentDesc(originalPriceView, "门店价" + originalPrice);
            PurchaseUtil.setContentDesc(titleName, data.getString("shopName") + data.getString("itemName"));

            //双12倒计时和品牌倒计时二选一
            countdown = data.getJSONObject("countdown");
            // The brand object takes precedence over "countdown". Neither is shown for cached data
            // or for group items, and then any running main timer is cancelled.
            JSONObject _brandConduct = data.getJSONObject("brandConduct");
            if (_brandConduct != null && !fromCache && groupInfo == null) {
                bindCountDown(_brandConduct, true);
            } else if (countdown != null && !fromCache && groupInfo == null) {
                // Brand-promotion items get the green banner; other items get the inline style
                // built below.
                if(brandConduct) {
                    bindCountDown(countdown, false);
                }else if(countdown != null) {
                    countDownWrap.setVisibility(View.VISIBLE);
                    conductDownLogo.setVisibility(View.GONE);
                    countDownArrow.setVisibility(View.VISIBLE);
                    countLineWidth.setVisibility(View.VISIBLE);
                    String promoPrice = countdown.getString("promoPrice");
                    String brandIcon = countdown.getString("brandIcon");
                    String title = countdown.getString("title");
                    // These values feed showCountDown; localServerTime is not refreshed here, and
                    // the rpcRefresh of true set below means onFinish never uses it on this path.
                    endTime = countdown.getLongValue("endTime");
                    beginTime = countdown.getLongValue("beginTime");
                    serverTime = countdown.getLongValue("serverTime");
                    // The same clock fallback as in bindCountDown applies when the data has no
                    // server time.
                    if (serverTime <= 0){
                        serverTime = Math.min(AlipayUtils.getServerTime(), System.currentTimeMillis());
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, CommonUtils.dp2Px(7), 0, CommonUtils.dp2Px(5));
                    countDownBgColor.setBackgroundColor(0xfffff3f3);
                    countDownBgColor.setLayoutParams(layoutParams);
                    countDownBgColor.setPadding(CommonUtils.dp2Px(14), CommonUtils.dp2Px(5), CommonUtils.dp2Px(14), CommonUtils.dp2Px(5));
                    countDownLayout.setPadding(0, CommonUtils.dp2Px(5), 0, CommonUtils.dp2Px(5));
                    countDownLayout.setGravity(Gravity.CENTER_VERTICAL);
                    // The literal text "null" counts as no brand icon.
                    boolean brandIconValid = !TextUtils.isEmpty(brandIcon) && !StringUtils.equals("null", brandIcon);
                    if (brandPromoPrice.getText().length() > 0 || brandIconValid) {
                        brandPromoWrap.setVisibility(View.VISIBLE);
                    } else {
                        brandPromoWrap.setVisibility(View.GONE);
                    }
                    // The promo-price box shows only when the brand box does not show and a promo
                    // price exists; at most one of the two is visible.
                    if ((brandPromoPrice.getText().length() <= 0 && !brandIconValid) && !TextUtils.isEmpty(promoPrice)) {
                        promoPriceWrap.setVisibility(View.VISIBLE);
                    } else {
                        promoPriceWrap.setVisibility(View.GONE);
                    }
                    countDownTitle.setMaxWidth(CommonUtils.dp2Px(150));
                    countDownTitle.setTextColor(0xff888888);
                    countDownTitle.setText(title);
                    countDownTimeDesc.setVisibility(View.VISIBLE);
                    countDownTimeDesc.setTextColor(0xff888888);
                    setCountDownColors(0xffff5900, Color.WHITE);

                    // Inline countdowns always reload the page when they finish.
                    rpcRefresh = true;
                    showCountDown();
                }
            } else {
                // Also stops any timer left from an earlier bind, so a hidden countdown cannot
                // fire a refresh.
                countDownWrap.setVisibility(View.GONE);
                cancelCountDownTimer();
            }

            //平均每次消费
            JSONObject countInfo = data.getJSONObject("countInfo");
            // Without a count object the description keeps whatever visibility and text it already
            // had; the constructor hides it at the start.
            if(countInfo != null){
                String averagePrice = countInfo.getString("averageSalesPrice");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The average price gets the same unit as the sales price; a missing unit adds
                // nothing. For example, "12" and "元" show "单次12元".
                if(!TextUtils.isEmpty(averagePrice)){
                    builder.append(String.format("单次%s",averagePrice+(priceUnit != null ? priceUnit : "")));
                }
                if(TextUtils.isEmpty(averagePrice)){
                    countDesc.setVisibility(View.GONE);
                } else {
                    countDesc.setVisibility(View.VISIBLE);
                    countDesc.setText(builder);
                }
            }
            // 商品卡槽的信息
            final JSONObject universalKbCardInfo = data.getJSONObject("universalKbCardInfo");
            // The click handler and its log map capture this bind's card data, and each new bind
            // replaces them.
            if (universalKbCardInfo != null) {
                final Map<String, String> map = new HashMap<>();
                map.put("itemid", itemId);
                map.put("showtype", universalKbCardInfo.getString("status"));
                kbCardInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps are ignored, so the link opens and the click is
                        // logged once.
                        if (!CommonUtils.isFastClick()) {
                            String linkUrl = universalKbCardInfo.getString("linkUrl");
                            AlipayUtils.executeUrl(linkUrl);
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b205.c12618.d23131", map);
                        }
                    }
                });

                // An exposure is logged on every bind that carries card data, not only the first.
                SpmMonitorWrap.behaviorExpose(kbCardInfo.getContext(), "a13.b205.c12618", map);
            }
            // 商品会员价的信息
            final JSONObject itemMemberPriceInfo = data.getJSONObject("itemMemberPriceInfo");
            // Wires the member-price view the same way as the card: open the link when tapped and
            // log an exposure per bind.
            if (itemMemberPriceInfo != null) {
                final Map<String, String> map = new HashMap<>();
                map.put("itemid", itemId);
                itemMemberPriceInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            String linkUrl = itemMemberPriceInfo.getString("linkUrl");
                            AlipayUtils.executeUrl(linkUrl);
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b205.c16561.d29426", map);
                        }
                    }
                });

                SpmMonitorWrap.behaviorExpose(itemMemberPriceInfoView.getContext(), "a13.b205.c16561", map);
            }
            //活动规则按钮,添加活动按钮
            activityRulesWrap.setVisibility(View.GONE);
            // The rules button starts hidden and shows only for a non-empty array value. A key
            // with any other value type counts as empty.
            if(data != null && data.containsKey("activityRules")){
                JSONArray activityRules = new JSONArray();
                if(data.get("activityRules") instanceof JSONArray){
                    activityRules = data.getJSONArray("activityRules");
                }
                if(activityRules != null && activityRules.size() > 0){
                    activityRulesWrap.setVisibility(View.VISIBLE);
                }
            }

            //2.售卖信息
            JSONArray descList = data.getJSONArray("descList");
            // A present but empty list hides the sales-info row, the same as a missing list.
            if(descList != null && descList.size() > 0){//有售卖信息
                boolean showArrow = false;
                // The arrow shows when at least one entry has a non-null "desc". Without one, the
                // row stays visible but cannot be tapped.
                for(int i = 0 ; i < descList.size(); i++){
                    if(descList.get(i) != null && descList.getJSONObject(i).getString("desc") != null){
                        showArrow = true;
                    }
                }
                // this.descList is the row view, while the local descList is the JSON array; the
                // field prefix picks the view.
                SpmMonitorWrap.setViewSpmTag("a13.b205.c9034", this.descList);
                if(showArrow){
                    this.descList.setClickable(true);
                    this.descList.setEnabled(true);
                    descListArrow.setVisibility(View.VISIBLE);
                }else{
                    this.descList.setClickable(false);
                    this.descList.setEnabled(false);
                    descListArrow.setVisibility(View.GONE);
                }
                this.descList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(CommonUtils.isFastClick()){//2.1.快速连点时忽略
                            return;
                        }
                        // The dialog reads the list from the stored item data when tapped, so it
                        // shows the list from the latest bind.
                        O2OInfoBoxDescListDialog infoBoxDescListDialog = new O2OInfoBoxDescListDialog(DynamicDetailInfoResolver.InfoHolder.this.descList.getContext(), itemData.getJSONArray("descList"));
                        infoBoxDescListDialog.show();
                        HashMap<String,String> descMap = new HashMap<String, String>();
                        descMap.put("shopid", shopId);
                        descMap.put("itemid", itemId);
                        SpmMonitorWrap.behaviorClick(DynamicDetailInfoResolver.InfoHolder.this.descList.getContext(), "a13.b205.c9034.d16042",descMap);
                    }
                });
                this.descList.setVisibility(View.VISIBLE);
            }else{//没有售卖信息
                this.descList.setVisibility(View.GONE);
            }
        }
    }
}
