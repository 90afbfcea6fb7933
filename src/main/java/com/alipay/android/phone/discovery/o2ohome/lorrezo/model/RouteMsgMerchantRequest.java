/*
 * A route message that carries one label id on top of what BaseRouteMessage holds.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.model;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RouteMsgMerchantRequest extends BaseRouteMessage {
    private String labelId;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }
}
