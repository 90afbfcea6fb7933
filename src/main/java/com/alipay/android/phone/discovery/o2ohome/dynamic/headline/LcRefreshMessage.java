package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/**
 * Asks the life circle page to reload and show the label of this id (after a batch follow, the
 * "chosen" label).
 */
public class LcRefreshMessage extends BaseRouteMessage {

    public String labelId;
}
