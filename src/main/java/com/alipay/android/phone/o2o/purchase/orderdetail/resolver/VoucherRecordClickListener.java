package com.alipay.android.phone.o2o.purchase.orderdetail.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.Map;

/**
 * The voucher card's consumption-record entry (as OrderDetailVoucherResolver's): a tap logs the
 * click with the exposure's arguments and opens the voucher's ticketUrl; a blank url does nothing.
 */
public class VoucherRecordClickListener implements View.OnClickListener {
    private final JSONObject voucherInfo;
    private final TemplateContext templateContext;
    private final Map<String, String> args;

    public VoucherRecordClickListener(JSONObject voucherInfo, TemplateContext templateContext, Map<String, String> args) {
        this.voucherInfo = voucherInfo;
        this.templateContext = templateContext;
        this.args = args;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            if (StringUtils.isBlank(voucherInfo.getString("ticketUrl"))) {
                return;
            }
            SpmMonitorWrap.behaviorClick(templateContext.rootView.getContext(), "a13.b218.c9033.d16041", args);
            AlipayUtils.executeUrl(voucherInfo.getString("ticketUrl"));
        }
    }
}
