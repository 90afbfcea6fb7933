/*
 * Item controller for a shop's shared component that registers two actions, "dataCollect" and
 * "openUrlWrap", each run when invoked under its name with a parameter map as value. The first
 * posts the shop and commodity ids as a message through RouteManager; the second picks a URL by
 * the map's "type" and opens it, or shows it in a dialog.
 */
package com.alipay.android.phone.discovery.o2o.detail.controller;

import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantResolverHelper;
import com.alipay.android.phone.discovery.o2o.detail.route.ISVDataCollectMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

/**
 * 商户通用组件
 *
 */
public class PluginsGroupCtrl extends O2OItemController {

    public PluginsGroupCtrl(MistItem item) {
        super(item);
        registerAction(new DataCollectAction());
        registerAction(new OpenUrlWrapAction());
    }

    class DataCollectAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String key, Object value) {
            // The value must be a Map; anything else fails at this cast.
            Map<String, Object> param = (Map<String, Object>) value;
            ISVDataCollectMessage dataCollectMessage = new ISVDataCollectMessage();
            // A missing key becomes the string "null", not null, through String.valueOf.
            dataCollectMessage.shopId = String.valueOf(param.get("shopId"));
            dataCollectMessage.commodityId = String.valueOf(param.get("commodityId"));
            RouteManager.getInstance().post(dataCollectMessage);
        }

        @Override
        public String name() {
            return "dataCollect";
        }
    }

    static class OpenUrlWrapAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String key, Object value) {
            // Values that aren't maps are ignored.
            if (value instanceof Map) {
                Map<String, Object> params = (Map<String, Object>) value;
                String type = (String) params.get("type");
                // The type picks which parameter holds the URL: "chatUrl" for chat rooms,
                // "reservationUrl" for reservations, and "url" for any other or missing type.
                if ("CHAT_ROOM".equals(type)) {
                    String url = (String) params.get("chatUrl");
                    AlipayUtils.executeUrl(url);
                } else if ("merchant_reservation_type".equals(type)) {
                    MerchantResolverHelper.showMayaDialog(event.context.context, (String)params.get("reservationUrl"));
                } else {
                    String url = (String) params.get("url");
                    AlipayUtils.executeUrl(url);
                }
            }
        }

        @Override
        public String name() {
            return "openUrlWrap";
        }
    }
}
