/*
 * Binds a card that invites the user to rate a past purchase. The template data supplies the
 * title, the comment-page URL and an order list whose first entry fills the prompt text. prepare
 * builds a Holder around the inflated view, and resolve hands the template data to
 * Holder.bindData. bindData wires a smile rating and a tap on the card so that each opens the
 * comment page and records a click. While the card's view is attached to a window, the Holder
 * listens for a local refresh broadcast and hides the card when one arrives.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradePlusView;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradeView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the "wait to comment" card from the first entry of myLorrezoOrderDetails. The card opens
 * the comment page on a tap or a smile rating.
 */
public class DynamicCommentWaitResolver implements IResolver {

    /**
     * Holds the card's views and the values bindData extracts; the rating and click callbacks read
     * the URL and shop id fields when they fire, so they always use the latest bind.
     */
    public class Holder extends ResolverHolder {
        private String commentInitUrl;
        private String content;
        private String orderId;
        private View rootView;
        /**
         * Hides the whole card on every broadcast for the refresh action; the order id from the
         * intent and the holder's order id are only written to the debug log.
         */
        private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String orderId = intent.getStringExtra("orderId");
                O2OLog.getInstance().debug("DynamicCommentWaitResolver", "评价成功订单号：" + orderId + "，店铺详情入口订单号：" +
                        Holder.this.orderId);
                Holder.this.rootView.setVisibility(View.GONE);
            }
        };
        private String shopId;
        private O2OCommentSmileGradePlusView smileGradeView;
        private TextView timeView;
        private TextView titleView;

        public Holder(View view) {
            this.rootView = view;
            this.titleView = (TextView) this.rootView.findViewWithTag("cdp_title");
            this.timeView = (TextView) this.rootView.findViewWithTag("time");
            this.smileGradeView = (O2OCommentSmileGradePlusView) this.rootView.findViewWithTag("smileGrade");
            // Registration follows window attachment: the receiver is registered on each attach
            // and unregistered on detach, so it gets no broadcasts while the view is detached and
            // is not left registered afterwards.
            this.rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    IntentFilter intentFilter = new IntentFilter("com.alipay.android.phone.lorrezo" +
                            ".myorder.refresh");
                    LocalBroadcastManager.getInstance(Holder.this.rootView.getContext()).registerReceiver(Holder.this
                            .resultReceiver, intentFilter);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    LocalBroadcastManager.getInstance(Holder.this.rootView.getContext()).unregisterReceiver(Holder.this
                            .resultReceiver);
                }
            });
        }

        public void bindData(final JSONObject jsonObject) {
            String title;
            if (jsonObject != null) {
                // The title is only replaced when cdpInfo has a non-empty CONTENT; otherwise the
                // view keeps its current text.
                if (jsonObject.containsKey("cdpInfo") && jsonObject.getJSONObject("cdpInfo") != null) {
                        JSONObject cdpInfo = jsonObject.getJSONObject("cdpInfo");
                        if (cdpInfo != null && !TextUtils.isEmpty(title = cdpInfo.getString("CONTENT"))) {
                            this.titleView.setText(title);
                        }

                }
                // Example: a commentInitUrl of "c?id=9" is stored as "c?id=9&appClearTop=false",
                // and the rating callback appends its starValue to this stored form.
                this.commentInitUrl = jsonObject.getString("commentInitUrl") + "&appClearTop=false";
                if (jsonObject.containsKey("myLorrezoOrderDetails") && jsonObject.getJSONArray
                        ("myLorrezoOrderDetails") != null) {
                        JSONArray detail = jsonObject.getJSONArray("myLorrezoOrderDetails");
                        // Only the first order entry is used; with an empty array or a null first
                        // entry, the prompt, shop id, order id and both listeners stay as an
                        // earlier bind left them.
                        if (detail.size() > 0) {
                            JSONObject item = detail.getJSONObject(0);
                            if (item != null) {
                                shopId = item.getString("shopId");
                                orderId = item.getString("orderId");
                                content = "亲，对" + item.getString("itemUseDate") + "的消费还满意吗？";
                                timeView.setText(content);
                                smileGradeView.setOnSmileGradeChangeListener(new O2OCommentSmileGradeView.OnSmileGradeChangeListener() {
                                    @Override
                                    public void onRatingChanged(View view, final int rate) {
                                        // The score is computed and the page opened 100 ms after
                                        // the rating change, on the smile view's handler;
                                        // index2score converts the index in rate to the value sent
                                        // as starValue.
                                        Holder.this.smileGradeView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int star = Holder.this.smileGradeView.index2score(rate);
                                                String commentUrl = Holder.this.commentInitUrl + "&starValue=" + star;
                                                O2OLog.getInstance().debug("DynamicCommentWaitResolver", commentUrl);
                                                AlipayUtils.executeUrl(commentUrl);
                                                Map<String, String> behaviorMonitorData = new HashMap<>();
                                                // itemId is read from the bound JSON when the
                                                // callback runs, while shopid comes from the holder
                                                // field set during binding.
                                                behaviorMonitorData.put("itemid", jsonObject.getString
                                                        ("itemId"));
                                                behaviorMonitorData.put("shopid", Holder.this.shopId);
                                                SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b205.c1304.d23854",
                                                        behaviorMonitorData);
                                            }
                                        }, 100L);
                                    }
                                });
                                this.rootView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap on the card opens the comment page without a
                                        // starValue and logs under the same behavior id as the
                                        // rating path.
                                        AlipayUtils.executeUrl(Holder.this.commentInitUrl);
                                        Map<String, String> behaviorMonitorData = new HashMap<>();
                                        behaviorMonitorData.put("itemid", jsonObject.getString
                                                ("itemId"));
                                        behaviorMonitorData.put("shopid", Holder.this.shopId);
                                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b205" + ".c1304.d23854",
                                                behaviorMonitorData);
                                    }
                                });
                            }
                        }
                }
            }
        }
    }

    @Override
    public ResolverHolder prepare(View view, Object param) {
        // Returns no holder when there is no view to bind.
        if (view != null) {
            return new Holder(view);
        }
        return null;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        // The cast assumes the template data is a JSONObject; a null value is passed through, and
        // bindData then does nothing.
        JSONObject data = (JSONObject) context.data;
        ((Holder)holder).bindData(data);
        return false;
    }
}
