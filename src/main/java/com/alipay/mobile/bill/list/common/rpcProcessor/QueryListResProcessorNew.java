/*
 * Interprets bill-list query responses for the RPC framework: it decides success from the
 * response's flag and supplies the message text to show.
 */
package com.alipay.mobile.bill.list.common.rpcProcessor;

import android.content.Context;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

public class QueryListResProcessorNew extends BaseRpcResultProcessor {
    private Context context;

    public QueryListResProcessorNew(Context context) {
        this.context = context;
    }

    @Override
    public String convertResultText(Object resultObjectOfRpc) {
        QueryListRes localQueryListRes = (QueryListRes) resultObjectOfRpc;
        // A null response or an empty desc falls back to the generic system-error string from the
        // given context.
        if ((localQueryListRes == null) || (StringUtils.isEmpty(localQueryListRes.desc)))
            return this.context.getString(R.string.bill_system_error_tip);
        return localQueryListRes.desc;
    }

    @Override
    public boolean isSuccess(Object resultObjectOfRpc) {
        QueryListRes localQueryListRes = (QueryListRes) resultObjectOfRpc;
        // succ is a Boolean object; the null check avoids an unboxing NullPointerException, so a
        // missing flag counts as failure.
        return (localQueryListRes != null) && (localQueryListRes.succ != null) && (localQueryListRes.succ);
    }
}
