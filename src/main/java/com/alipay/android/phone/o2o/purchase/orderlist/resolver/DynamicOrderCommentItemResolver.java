/*
 * Binds one order row of a template-rendered list to its views and wires its tap handling. The
 * template engine calls prepare once per view to build a Holder, which looks up tagged child views
 * and styles them. It then calls resolve with the row data, which is cast to a fastjson JSONObject
 * and handed to Holder.bindData. bindData copies fields from the data into the holder, attaches
 * listeners to the type button, the whole row and the optional shop-name area, and logs an
 * exposure event. Each handler can post an OrderItemRefreshMessage carrying the row data and logs
 * a behavior event with the order number, type and position.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.resolver;

import android.graphics.Color;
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
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderItemRefreshMessage;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class DynamicOrderCommentItemResolver implements IResolver {

    /**
     * Views are looked up once per holder, while the string and position fields are rewritten on
     * every bindData; the click listeners read these fields when the tap happens, so they use the
     * values of the latest bind.
     */
    public static class Holder extends ResolverHolder {
        private View rootView;
        private View shopNameLayout;
        private O2OShapeImageView orderIconView;
        private View itemLayout;

        private String actionType;
        private int position;
        private String actionUrl;
        private String orderNo;
        private String orderType;
        private String shopUrl;

        private Drawable buttonBackground;
        private TextView typeButton;

        /**
         * Apart from shop_name_layout, which bindData null-checks, the tagged views here are
         * dereferenced without a check, so the layout must contain orderIcon, item_layout and
         * order_type_btn.
         */
        public Holder(View rootView) {
            this.rootView = rootView;
            shopNameLayout = this.rootView.findViewWithTag("shop_name_layout");

            orderIconView = (O2OShapeImageView) this.rootView.findViewWithTag("orderIcon");
            orderIconView.setShape(1, CommonUtils.dp2Px(3));

            itemLayout = this.rootView.findViewWithTag("item_layout");
            itemLayout.setBackground(CommonShape.build().setColor(Color.WHITE)
                    .setRadius(CommonUtils.dp2Px(4)).show());

            // The button background is built once per holder and reassigned on each bind instead
            // of being rebuilt.
            buttonBackground = CommonShape.build().setColor(Color.WHITE).setRadius(CommonUtils.dp2Px(30)).setStroke(1, 0x99ff5900).show();
            typeButton = (TextView)rootView.findViewWithTag("order_type_btn");
        }

        public void bindData(final JSONObject data) {
            actionType = data.getString("useActionType");
            // fastjson's getIntValue yields 0 when _index is missing, and position adds one more
            // on top of index, so _index 3 gives index 4 and position 5, and a missing _index
            // gives position 2.
            int index = data.getIntValue("_index") + 1;
            position = index + 1;
            actionUrl = data.getString("useAction");
            orderType = data.getString("orderType");
            orderNo = data.getString("orderNo");
            shopUrl = data.getString("shopUrl");

            typeButton.setTextColor(0xffff5900);
            typeButton.setBackground(buttonBackground);
            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick drops rapid repeat taps; for an accepted tap the refresh message
                    // is posted before any URL is opened, even when no URL is opened at all.
                    if(!CommonUtils.isFastClick()) {
                        RouteManager.getInstance().post(new OrderItemRefreshMessage(data));

                        // Only action type "0" opens the stored URL; with any other type the
                        // button still posts the refresh message and logs the click.
                        if("0".equals(actionType)) {
                            if (!TextUtils.isEmpty(actionUrl)) {
                                AlipayUtils.executeUrl(actionUrl);
                            }
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("orderid", orderNo);
                        map.put("orderType", orderType);
                        map.put("pos", String.valueOf(position));
                        SpmMonitorWrap.behaviorClick(typeButton.getContext(),"a13.b6857.c16639.d29598", map);

                    }
                }
            });
            SpmMonitorWrap.setViewSpmTag("a13.b6857.c16639.d29598", typeButton);

            // Unlike the type button, a row tap posts the refresh message only when actionUrl is
            // non-empty, but it logs the click event either way.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CommonUtils.isFastClick()) {
                        if (!TextUtils.isEmpty(actionUrl)) {
                            if (!TextUtils.isEmpty(actionUrl)) {
                                RouteManager.getInstance().post(new OrderItemRefreshMessage(data));
                                AlipayUtils.executeUrl(actionUrl);
                            }
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("orderid", orderNo);
                        map.put("orderType", orderType);
                        map.put("pos", String.valueOf(position));

                        SpmMonitorWrap.behaviorClick(rootView.getContext(),"a13.b6857.c16639.d29597", map);
                    }

                }
            });

            SpmMonitorWrap.setViewSpmTag("a13.b6857.c16639.d29597", rootView);

            // The shop-name area is optional in the layout; without it no listener or tracking tag
            // is set for it.
            if (shopNameLayout != null) {
                shopNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!CommonUtils.isFastClick()) {
                            // shopUrl is passed on without an emptiness check, and the refresh
                            // message follows the URL call here rather than preceding it.
                            AlipayUtils.executeUrl(shopUrl);
                            RouteManager.getInstance().post(new OrderItemRefreshMessage(data));

                            Map<String, String> map = new HashMap<>();
                            map.put("orderid", orderNo);
                            map.put("orderType", orderType);
                            map.put("pos", String.valueOf(position));

                            SpmMonitorWrap.behaviorClick(rootView.getContext(),"a13.b6857.c16639.d29596", map);
                        }
                    }
                });
                SpmMonitorWrap.setViewSpmTag("a13.b6857.c16639.d29596", shopNameLayout);
            }


            // The exposure event is logged on every bind with the same order number, type and
            // position that the click events use.
            Map<String, String> map = new HashMap<>();
            map.put("orderid", orderNo);
            map.put("orderType", orderType);
            map.put("pos", String.valueOf(position));
            SpmMonitorWrap.mergeExpose(rootView.getContext(),"a13.b6857.c16639", map, position);
        }

    }
    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        boolean result = false;
        if(templateContext.data == null){
            result = false;
        }else {
            final JSONObject data = (JSONObject) templateContext.data;
            ((Holder) resolverHolder).bindData(data);
            result = true;
        }

        return result;
    }
}
