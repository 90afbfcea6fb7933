/*
 * Response of the rate voucher publish call, carrying the rate tool payload as an untyped fastjson
 * object.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

/**
 * @description 卡券活动->汇率发券
 */
public class IntlRatePublishVoucherResponse extends BaseRpcResponse {

    public JSONObject rateToolData;
}
