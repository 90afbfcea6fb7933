package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

import java.util.Map;

/**
 * A tap on a "may like" row: opens the row's target (its data's "target", which the resolvers copy
 * up from custom.target before the call), with the extra parameters given. The click itself is
 * logged by the resolver; the spm parts name the click for the row's event.
 */
public class MaikeUtil {

    public static void onEventClick(Context context, JSONObject data, Map<String, String> params, String spmPrefix, String spmPoint) {
        if (data == null) {
            return;
        }
        AlipayUtils.executeUrl(data.getString("target"), params);
    }
}
