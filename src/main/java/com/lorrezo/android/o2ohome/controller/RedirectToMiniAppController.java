/*
 * Registers a redirectToMini action that reads url from the event data and hands it to
 * AlipayUtils.executeUrl; the category controllers inherit it.
 */
package com.lorrezo.android.o2ohome.controller;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

public class RedirectToMiniAppController extends O2OItemController{

    public RedirectToMiniAppController(MistItem mistItem) {
        super(mistItem);
        registerAction(new redirectToMini());
    }

    private class redirectToMini implements NodeAction{

        @Override
        public void invoke(NodeEvent event, String name, Object data) {

            Map<String, Object> params = (Map<String, Object>) data;
            // String.valueOf passes a missing url on as the text null instead of stopping the
            // call.
            String url = String.valueOf(params.get("url"));
            AlipayUtils.executeUrl(url);
        }

        @Override
        public String name() {
            return "redirectToMini";
        }
    }
}
