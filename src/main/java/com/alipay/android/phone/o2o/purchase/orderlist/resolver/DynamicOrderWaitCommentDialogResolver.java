/*
 * Binds the card that asks the user to rate an order. prepare builds a Holder, which gives the
 * view a rounded white background and an orange pill button and finds the child views by tag.
 * resolve passes the JSON data to bindData. bindData takes the title and button text from a remote
 * config entry, falling back to built-in strings, logs an exposure event and wires the close and
 * confirm clicks. Both clicks post OrderCommentDialogMessage and log a click event with the order
 * id; confirm also opens the order's comment URL.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.resolver;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderCommentDialogMessage;
import com.alipay.mobile.base.config.ConfigService;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

public class DynamicOrderWaitCommentDialogResolver implements IResolver {
    @Override
    public IResolver.ResolverHolder prepare(View view, Object o) {
        Holder holder = new Holder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder resolverHolder) {

        if (templateContext.data == null) {
            return false;
        }

        JSONObject data = (JSONObject) templateContext.data;
        Holder holder = (Holder) resolverHolder;
        holder.bindData(data);
        return true;
    }

    public static class Holder extends IResolver.ResolverHolder {
        private TextView confirmButton;
        private View closeView;
        private O2OShapeImageView logoView;
        private TextView titleView;
        /**
         * These persist across binds; when a later config read is empty or fails, the texts from
         * an earlier successful read are kept.
         */
        private String dialogButtonText = "";
        private String dialogTitle = "";
        private String orderId;

        public Holder(View view) {
            Drawable dialogBackgroundDraw = CommonShape.build().setColor(0xFFFFFFFF).setRadius(CommonUtils.dp2Px(5)).show();
            view.setBackground(dialogBackgroundDraw);
            Drawable buttonDrawable = CommonShape.build().setColor(0xFFFF5900).setRadius(CommonUtils.dp2Px(30)).show();
            confirmButton = (TextView) view.findViewWithTag("dialog_btn");
            confirmButton.setBackground(buttonDrawable);

            closeView = view.findViewWithTag("dialog_close");
            logoView = (O2OShapeImageView) view.findViewWithTag("dialog_logo");
            logoView.setShape(1, CommonUtils.dp2Px(3));
            titleView = (TextView) view.findViewWithTag("dialog_title");
        }

        public void bindData(final JSONObject data) {
            // If the config service is unavailable, or reading or parsing throws, the error is
            // only logged and the dialog still binds with the existing or fallback texts.
            ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
            if (configService != null) {
                String config;
                try {
                    config = configService.getConfig("KB_ORDER_LIST_WAIT_COMMENT_DIALOG");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject jsonObject = JSONObject.parseObject(config);
                        if (jsonObject != null) {
                            // A missing key gives null here, which the isEmpty checks below treat
                            // as empty, so the default text is used.
                            dialogButtonText = jsonObject.getString("dialog_button");
                            dialogTitle = jsonObject.getString("dialog_title");
                        }
                    }
                } catch (Exception e) {
                    O2OLog.getInstance().debug("KB_ORDER_LIST_WAIT_COMMENT_DIALOG", "parse config error: KB_ORDER_LIST_WAIT_COMMENT_DIALOG: " + e.getMessage());
                }
            }

            // Stored in a field that the click handlers read at click time, so they report the id
            // from the most recent bind.
            orderId = data.getString("orderId");
            HashMap<String, String> params = new HashMap<>();
            params.put("orderid", orderId);
            SpmMonitorWrap.behaviorExpose(closeView.getContext(), "a13.b6857.c20691", params);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().post(new OrderCommentDialogMessage());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("orderid", orderId);
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b6857.c20691.d37687", params);
                }
            });
            SpmMonitorWrap.setViewSpmTag("a13.b6857.c20691.d37687", closeView);

            // An empty or missing configured title falls back to the built-in title.
            if (!TextUtils.isEmpty(dialogTitle)) {
                titleView.setText(dialogTitle);
            } else {
                titleView.setText("小主，本次消费还满意？");
            }

            // The button text falls back the same way when no non-empty text is configured.
            if (!TextUtils.isEmpty(dialogButtonText)) {
                confirmButton.setText(dialogButtonText);
            } else {
                confirmButton.setText("评价最高赢50元红包");
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped. An accepted tap reads "commentInitUrl" from
                    // the bound data at that moment, opens it, and then posts the same message the
                    // close button sends.
                    if (!CommonUtils.isFastClick()) {
                        String commentInitUrl = data.getString("commentInitUrl");
                        AlipayUtils.executeUrl(commentInitUrl);
                        RouteManager.getInstance().post(new OrderCommentDialogMessage());

                        HashMap<String, String> params = new HashMap<>();
                        params.put("orderid", orderId);
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b6857.c20691.d37686", params);
                    }
                }
            });
            SpmMonitorWrap.setViewSpmTag("a13.b6857.c20691.d37686", confirmButton);
        }
    }
}
