/*
 * Wraps the framework phone cashier service with one fixed callback. The constructor looks up
 * PhoneCashierServcie once from the micro application context, and boot builds a quoted key=value
 * order string and passes it with the callback to that service. Both fields are public and final,
 * so FrontPayChannelFragment also calls cashierService.boot with callback directly for its own
 * order types.
 */
package com.alipay.android.phone.personalapp.socialpayee.extframework;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

public class SocialPhoneCashierImpl {
    /**
     * Receives the result of every order booted with this object.
     */
    public final PhoneCashierCallback callback;
    public final PhoneCashierServcie cashierService;

    public SocialPhoneCashierImpl(PhoneCashierCallback callback) {
        this.callback = callback;
        cashierService = (PhoneCashierServcie) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());
    }

    /**
     * Boots the front cashier for a batch pay order: key="value" pairs joined by "&", a null or
     * empty value leaving its key out; the payer's chosen channel goes as assigned_channel. The
     * payee (the batch's creator) is only logged.
     */
    public void boot(String tradeNo, String bizType, String subBizType, String userId, String assignedChannel, String payeeUserId) {
        // For example, tradeNo "T1", bizType "B", userId "U" and the other values empty give
        // app_name="alipay"&trade_no="T1"&biz_type="B"&display_pay_result="false"&user_id="U"&op_type="front_pay".
        StringBuilder sb = new StringBuilder();
        sb.append("app_name=\"alipay\"");
        if (!TextUtils.isEmpty(tradeNo)) {
            sb.append("&trade_no=\"" + tradeNo + "\"");
        }
        if (!TextUtils.isEmpty(bizType)) {
            sb.append("&biz_type=\"" + bizType + "\"");
        }
        if (!TextUtils.isEmpty(subBizType)) {
            sb.append("&biz_sub_type=\"" + subBizType + "\"");
        }
        // display_pay_result and op_type are appended whatever the inputs.
        sb.append("&display_pay_result=\"false\"");
        if (!TextUtils.isEmpty(userId)) {
            sb.append("&user_id=\"" + userId + "\"");
        }
        if (!TextUtils.isEmpty(assignedChannel)) {
            sb.append("&assigned_channel=\"" + assignedChannel + "\"");
        }
        sb.append("&op_type=\"front_pay\"");
        LoggerFactory.getTraceLogger().debug("SocialPhoneCashierImpl", "boot trade_no=" + tradeNo + ", biz_type=" + bizType + ", payee=" + payeeUserId);
        cashierService.boot(sb.toString(), callback);
    }
}
