package com.alipay.android.phone.o2o.purchase.orderdetail.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.ChangeRefreshMarkMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The voucher card's "use" button (as OrderDetailVoucherResolver's): when the voucher's button is
 * enabled, a tap logs the click, marks the page for a reload on its next resume and opens the
 * voucher's buttonUrl; a disabled button does nothing.
 */
public class VoucherWaitUseClickListener implements View.OnClickListener {
    private final boolean enabled;
    private final JSONObject voucherInfo;

    public VoucherWaitUseClickListener(boolean enabled, JSONObject voucherInfo) {
        this.enabled = enabled;
        this.voucherInfo = voucherInfo;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick() && enabled) {
            Map<String, String> args = new HashMap<String, String>();
            args.put("objectid", voucherInfo.getString("itemId"));
            args.put("title", "1");
            SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b218.c505." + voucherInfo.getIntValue("itemIndex"), args);
            RouteManager.getInstance().post(new ChangeRefreshMarkMessage());
            AlipayUtils.executeUrl(voucherInfo.getString("buttonUrl"));
        }
    }
}
