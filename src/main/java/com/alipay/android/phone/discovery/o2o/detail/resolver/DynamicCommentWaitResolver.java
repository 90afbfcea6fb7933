/*
 * Binds a "rate your recent purchase" card: a title from "cdpInfo", a dated prompt from the first
 * order, and a smile-grade picker. Choosing a grade or tapping the card opens the comment page
 * URL; the grade path adds the chosen score. While the card is attached to a window, the Holder
 * listens for a local order-refresh broadcast and hides the card when one arrives.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradePlusView;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradeView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.text.SimpleDateFormat;

public class DynamicCommentWaitResolver implements IResolver {

    public class Holder extends ResolverHolder {
        private TextView titleView;
        private TextView timeView;
        private View itemView;
        private O2OCommentSmileGradePlusView smileGradeView;
        private String commentText;
        private String orderId;
        private String commentUrl;

        /**
         * Hides the card on any refresh broadcast; the intent's order id is only logged and is not
         * compared with this card's orderId.
         */
        private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String tmpOrderId = intent.getStringExtra("orderId");
                O2OLog.getInstance().debug(TAG, "评价成功订单号：" + tmpOrderId + "，店铺详情入口订单号：" + orderId);
                itemView.setVisibility(View.GONE);
            }
        };

        /**
         * Finds its views by the tags "cdp_title", "time" and "smileGrade", which the template
         * layout must supply.
         */
        public Holder(View itemView) {
            this.itemView = itemView;
            titleView = (TextView) this.itemView.findViewWithTag("cdp_title");
            timeView = (TextView) this.itemView.findViewWithTag("time");
            smileGradeView = (O2OCommentSmileGradePlusView) this.itemView.findViewWithTag("smileGrade");
            // Registering on attach and unregistering on detach ties the receiver to the window,
            // so a detached view stops receiving broadcasts.
            this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    IntentFilter tmpFilter = new IntentFilter("com.alipay.android.phone.lorrezo.myorder.refresh");
                    LocalBroadcastManager.getInstance(itemView.getContext()).registerReceiver(orderReceiver, tmpFilter);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    LocalBroadcastManager.getInstance(itemView.getContext()).unregisterReceiver(orderReceiver);
                }
            });
        }

        /**
         * Null data returns at once, leaving the previous text and listeners in place.
         */
        public void bindData(JSONObject dataBean) {
            if (dataBean == null) {
                return;
            }
            // Rebuilt on every bind; both click paths below read this field when they fire.
            commentUrl = dataBean.getString("commentInitUrl") + "&appClearTop=false";

            if (dataBean.containsKey("cdpInfo") && dataBean.getJSONObject("cdpInfo") != null) {
                JSONObject tmpJson = dataBean.getJSONObject("cdpInfo");
                if (tmpJson != null) {
                    String content = tmpJson.getString("CONTENT");
                    if (!TextUtils.isEmpty(content)) {
                        titleView.setText(content);
                    }
                }
            }

            // Only the first order in the list is used; without one, the prompt text and both
            // click listeners are not set.
            if (dataBean.containsKey("myLorrezoOrderDetails") && dataBean.getJSONArray("myLorrezoOrderDetails") != null
                    && dataBean.getJSONArray("myLorrezoOrderDetails").size() > 0) {
                JSONObject tmpJson = dataBean.getJSONArray("myLorrezoOrderDetails").getJSONObject(0);
                if (tmpJson != null) {
                    orderId = tmpJson.getString("orderId");
                    long createTime = tmpJson.getLongValue("orderCreateDate");
                    // orderCreateDate is read as epoch milliseconds and formatted as month and day
                    // in the default time zone; a missing value reads as 0.
                    commentText = "亲，对" + new SimpleDateFormat("MM月dd日").format(createTime) + "的消费还满意吗？";
                    timeView.setText(commentText);

                    smileGradeView.setOnSmileGradeChangeListener(new O2OCommentSmileGradeView.OnSmileGradeChangeListener() {
                        @Override
                        public void onRatingChanged(View parent, final int rating) {
                            // Navigation runs 100 ms after the grade changes, converting the
                            // picker index with index2score; a score of 5 adds "&starValue=5"
                            // after "&appClearTop=false".
                            smileGradeView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int score = smileGradeView.index2score(rating);
                                    String url = commentUrl + "&starValue=" + score;
                                    O2OLog.getInstance().debug(TAG, url);
                                    AlipayUtils.executeUrl(url);
                                }
                            }, 100);
                        }
                    });

                    // Tapping the card itself opens the comment page without a score.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlipayUtils.executeUrl(commentUrl);
                        }
                    });
                }
            }
        }
    }

    private static final String TAG = "DynamicCommentWaitResolver";

    @Override
    public ResolverHolder prepare(View view, Object o) {
        if (view != null) {
            return new Holder(view);
        }
        return null;
    }

    /**
     * Casts without checks, so it relies on a non-null context and a holder created by prepare; it
     * always returns false.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        JSONObject dataBean = (JSONObject) templateContext.data;
        Holder holder = (Holder) resolverHolder;
        holder.bindData(dataBean);
        return false;
    }
}
