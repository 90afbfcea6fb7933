/*
 * Drives the goods-detail pay bar: a common buy button, a group buy button, a collect toggle and a
 * tip bubble that fades out. resolve hands the JSON to Holder.bindData, which enables or greys out
 * each buy view and logs exposures. It then configures a CollectButtonView with a "SAVE" or
 * "CANCEL" action chosen by updateCollectState, and schedules the tip fade on a Handler.
 * collectAction is shared state: it is read by the button and by the success callback, which flips
 * it after each completed request. The Holder also listens for its root view's detach, destroying
 * the collect button and cancelling any pending fade.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.animation.Animator;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.util.O2OCommonAnimation;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.goodsdetail.collect.CollectButtonView;
import com.alipay.android.phone.o2o.purchase.goodsdetail.collect.CollectMessage;
import com.alipay.kbcontentprod.common.service.facade.model.collect.CollectSubject;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

public class DynamicDetailPayInfoGroupResolver implements IResolver {
    @Override
    public ResolverHolder prepare(View view, Object param) {
        // No null check here: the Holder constructor dereferences the view immediately.
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        if (context.data == null) {
            return false;
        }
        ((Holder) holder).bindData((JSONObject) context.data);
        return true;
    }

    public static class Holder extends ResolverHolder implements View.OnAttachStateChangeListener {
        /**
         * A local broadcast with this action is sent after every successful collect or uncollect.
         */
        static String collectListAction = "com.alipay.android.phone.lorrezo.collectlist.goods";
        CollectButtonView collectButton;
        String collectStatus;
        View payGroupTipsView;
        /**
         * This disk cache entry records whether the first successful collect has already posted a
         * CollectMessage.
         */
        static String collectCacheKey = "o2o_purchase_detail_pay_info_collect";
        /**
         * Holds "SAVE" or "CANCEL" once updateCollectState has run, and is empty before that.
         */
        String collectAction = "";
        private View commonBuyInfoView;
        private View groupBuyInfoView;
        private View rootView;
        /**
         * At most one fade is pending at a time. The handler is replaced on each bind that shows a
         * tip and is cleared on detach.
         */
        private Handler tipsHandler = null;
        private String bubbleText;
        private Env env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2O_GoodsDetail");
        private String itemId;
        private String shopId;

        public Holder(View parent) {
            this.rootView = parent;
            this.collectButton = (CollectButtonView) parent.findViewWithTag("collect_btn");
            this.collectButton.setVisibility(View.GONE);
            this.commonBuyInfoView = parent.findViewWithTag("commonBuyInfo_view");
            this.groupBuyInfoView = parent.findViewWithTag("groupBuyInfo_view");
            this.payGroupTipsView = parent.findViewWithTag("detail_pay_group_tips");
            parent.removeOnAttachStateChangeListener(this);
            parent.addOnAttachStateChangeListener(this);
        }

        /**
         * Both drawable ids are resolved through the Mist env on each call. The collected state
         * shows the "cancel" label and icon with action "CANCEL", and the other state gets "SAVE".
         * Either way the button becomes visible.
         */
        final void updateCollectState(boolean isCollected) {
            int collectedDrawableId = RUtils.getResource(this.env, this.collectButton.getContext(), "@drawable/goods_detail_collected");
            int unCollectedDrawableId = RUtils.getResource(this.env, this.collectButton.getContext(), "@drawable/goods_detail_uncollected");
            this.collectButton.setVisibility(View.VISIBLE);
            if (isCollected) {
                this.collectButton.setText("已收藏");
                this.collectButton.setCompoundDrawablesWithIntrinsicBounds(collectedDrawableId, 0, 0, 0);
                this.collectAction = "CANCEL";
                return;
            }
            this.collectButton.setText("收藏");
            this.collectButton.setCompoundDrawablesWithIntrinsicBounds(unCollectedDrawableId, 0, 0, 0);
            this.collectAction = "SAVE";
        }

        public void bindData(JSONObject data) {
            // Null data hides the whole pay bar and leaves all other state as it was.
            if (data == null) {
                this.rootView.setVisibility(View.GONE);
                return;
            }
            this.rootView.setVisibility(View.VISIBLE);
            this.shopId = data.getString("shopId");
            this.itemId = data.getString("itemId");
            this.collectStatus = data.getString("itemCollectStatus");
            // bubbleText is only overwritten when present, so a tip from an earlier bind is shown
            // again if later data omits it.
            if (data.getString("bubbleText") != null) {
                this.bubbleText = data.getString("bubbleText");
            }
            JSONObject commonBuyInfo = data.getJSONObject("commonBuyInfo");
            // A missing commonBuyInfo section counts as buyable. A present section without
            // "canbuy" reads as false through getBooleanValue.
            boolean commonBuyInfoCanBuy = true;
            if (commonBuyInfo != null) {
                commonBuyInfoCanBuy = commonBuyInfo.getBooleanValue("canbuy");
                HashMap<String, String> spmParams = new HashMap();
                spmParams.put("itemid", this.itemId);
                SpmMonitorWrap.behaviorExpose(this.commonBuyInfoView.getContext(), "a13.b205.c17187", spmParams);
            }
            if (commonBuyInfoCanBuy) {
                this.commonBuyInfoView.setBackgroundColor(-22528);
                this.commonBuyInfoView.setClickable(true);
                this.commonBuyInfoView.setEnabled(true);
            } else {
                this.commonBuyInfoView.setBackgroundColor(-3355444);
                this.commonBuyInfoView.setClickable(false);
                this.commonBuyInfoView.setEnabled(false);
                // The disabled branch clears any click listener. The enabled branch does not set
                // one here.
                this.commonBuyInfoView.setOnClickListener(null);
            }
            JSONObject groupBuyInfo = data.getJSONObject("groupBuyInfo");
            boolean groupBuyInfoCanBuy = true;
            if (groupBuyInfo != null) {
                groupBuyInfoCanBuy = groupBuyInfo.getBooleanValue("canbuy");
                HashMap<String, String> spmParams = new HashMap();
                spmParams.put("itemid", this.itemId);
                SpmMonitorWrap.behaviorExpose(this.commonBuyInfoView.getContext(), "a13.b205.c17079", spmParams);
            }
            if (groupBuyInfoCanBuy) {
                this.groupBuyInfoView.setBackgroundColor(-42752);
                this.groupBuyInfoView.setEnabled(true);
                this.groupBuyInfoView.setClickable(true);
            } else {
                this.groupBuyInfoView.setBackgroundColor(-3355444);
                this.groupBuyInfoView.setEnabled(false);
                this.groupBuyInfoView.setClickable(false);
                this.groupBuyInfoView.setOnClickListener(null);
            }
            // The collect button is only touched when a status is given. Statuses other than the
            // three named ones skip updateCollectState, yet still make the button visible with the
            // previous collectAction.
            if (!TextUtils.isEmpty(this.collectStatus)) {
                // Declared final so the click-tracking callback below can reuse the same
                // parameters.
                final HashMap<String, String> spmParams2 = new HashMap();
                spmParams2.put("shopid", this.shopId);
                spmParams2.put("itemid", this.itemId);
                SpmMonitorWrap.behaviorExpose(this.collectButton.getContext(), "a13.b205.c10754", spmParams2);
                if (StringUtils.equals("cannotCollect", this.collectStatus)) {
                    this.collectButton.setVisibility(View.GONE);
                } else {
                    if (StringUtils.equals("collected", this.collectStatus)) {
                        updateCollectState(true);
                    } else if (StringUtils.equals("uncollected", this.collectStatus)) {
                        updateCollectState(false);
                    }
                    O2OLog.getInstance().debug("RefreshGoodsDetailMessage", this.collectButton.getText() + this.collectAction);
                    CollectSubject subject = new CollectSubject();
                    subject.sceneCode = "O2O";
                    subject.objectId = this.itemId;
                    subject.objectType = "GOODS";
                    HashMap<String, String> subjectExtInfo = new HashMap();
                    subjectExtInfo.put("shopId", this.shopId);
                    this.collectButton.setVisibility(View.VISIBLE);
                    this.collectButton.setData(subject, subjectExtInfo);
                    this.collectButton.setAction(this.collectAction);
                    this.collectButton.setCallBackListener(new CollectButtonView.CollectCallBackListener() {
                        @Override
                        public void onSuccess(AUTextView view, Object string) {
                            // collectAction still holds the action just performed. The very first
                            // successful SAVE writes the cache flag and posts a CollectMessage
                            // instead of a toast. Later ones show a toast. Both paths then switch
                            // the state to collected.
                            if (StringUtils.equals("SAVE", Holder.this.collectAction)) {
                                Boolean hasCollectionSuccess = (Boolean) DiskCacheHelper.readFromCache(Boolean.class, Holder.collectCacheKey);
                                O2OLog.getInstance().debug("RefreshGoodsDetailMessage", "collect cache：" + hasCollectionSuccess);
                                if (hasCollectionSuccess == null || !hasCollectionSuccess.booleanValue()) {
                                    DiskCacheHelper.writeToDisk(Boolean.valueOf(true), Holder.collectCacheKey);
                                    CollectMessage collectMessage = new CollectMessage();
                                    collectMessage.show = true;
                                    RouteManager.getInstance().post(collectMessage);
                                } else {
                                    AUToast.makeToast(view.getContext(), R.drawable.toast_ok, "收藏成功", 0).show();
                                }
                                Holder.this.updateCollectState(true);
                                Holder.this.collectStatus = "collected";
                            } else if (StringUtils.equals("CANCEL", Holder.this.collectAction)) {
                                Holder.this.updateCollectState(false);
                                AUToast.makeToast(view.getContext(), R.drawable.toast_ok, "已取消收藏", 0).show();
                                Holder.this.collectStatus = "uncollected";
                            }
                            // Passing the flipped action back makes the next tap perform the
                            // opposite request.
                            Holder.this.collectButton.setAction(Holder.this.collectAction);
                            Intent intent = new Intent();
                            intent.setAction(Holder.collectListAction);
                            LocalBroadcastManager.getInstance(Holder.this.collectButton.getContext()).sendBroadcast(intent);
                        }

                        @Override
                        public void onFail(AUTextView view, String errorCode, String message) {
                            // Every failure shows the same busy toast and leaves collectAction and
                            // the button unchanged.
                            AUToast.makeToast(view.getContext(), R.drawable.toast_false, "服务正忙，请稍后再试", 0).show();
                        }

                        @Override
                        public void onGwE(AUTextView view, int errorCode, String message) {
                        }

                        @Override
                        public void setOnClickListener(View v) {
                            // This callback only logs the click, with the same shop and item
                            // parameters as the exposure.
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b205.c10754.d19737", spmParams2);
                        }
                    });
                }
            }
            if (!TextUtils.isEmpty(this.bubbleText)) {
                // Cancelling the earlier pending fade keeps a rebind from hiding the new tip
                // early. The alpha is reset because a previous fade may have left it at 0.
                if (this.tipsHandler != null) {
                    this.tipsHandler.removeCallbacksAndMessages(null);
                }
                this.payGroupTipsView.setAlpha(1.0f);
                this.payGroupTipsView.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's Looper, so bindData must run on a
                // thread that has one, such as the main thread.
                this.tipsHandler = new Handler();
                this.tipsHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Holder.this.payGroupTipsView != null) {
                            // After 4000ms, the tip fades linearly from alpha 1 to 0 over 300ms
                            // and is set to GONE when the animation ends.
                            O2OCommonAnimation.objectAnim(Holder.this.payGroupTipsView, O2OCommonAnimation.AnimationType.ALPHA, 300, O2OCommonAnimation.InterpolatorType.LINEAR, new O2OCommonAnimation.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (Holder.this.payGroupTipsView != null) {
                                        Holder.this.payGroupTipsView.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }
                            }, new float[]{1.0f, 0.0f});
                        }
                    }
                }, 4000);
                return;
            }
            // With no bubble text, the tip view is simply hidden and no handler is created.
            this.payGroupTipsView.setVisibility(View.GONE);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (this.collectButton != null) {
                this.collectButton.onDestroy();
            }
            if (this.tipsHandler != null) {
                this.tipsHandler.removeCallbacksAndMessages(null);
                this.tipsHandler = null;
            }
        }
    }
}
