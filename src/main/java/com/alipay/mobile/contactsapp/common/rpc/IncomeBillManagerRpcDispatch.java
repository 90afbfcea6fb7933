package com.alipay.mobile.contactsapp.common.rpc;

import com.alipay.mobile.contactsapp.common.IncomeManagerRpcParams;
import com.alipay.mobile.contactsapp.common.RpcTypeEnum;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.BaseGroupRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.FundManagerRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.common.IAsyncBizJob;
import com.alipay.mobile.contactsapp.common.rpc.common.IUiCallback;
import com.alipay.mobile.contactsapp.common.rpc.common.NetworkService;

/**
 * The income page's requests: each type picks its job (the group's members, the fee batches, one
 * batch's payers, confirming a payment, paying a fee) and runs it through NetworkService, the
 * answer going to the callback.
 */
public class IncomeBillManagerRpcDispatch {

    public static void dispatch(RpcTypeEnum rpcType, IncomeManagerRpcParams params, IUiCallback callback) {
        IAsyncBizJob job;
        switch (rpcType) {
            case RPC_TYPE_QUERY_GROUP_MEMBER_LIST:
                job = BaseGroupRpcTaskCenter.getInstance().queryGroupMemberList(params.groupId);
                break;
            case RPC_TYPE_QUERY_INCOME_BATCHS:
                job = FundManagerRpcTaskCenter.getInstance().getQueryIncomeBatchsJob(params.groupId);
                break;
            case RPC_TYPE_QUERY_INCOME_BATCHS_DETAILS:
                job = FundManagerRpcTaskCenter.getInstance().getQueryIncomeBatchsDetailsJob(params);
                break;
            case RPC_TYPE_CONFIRM_PAYMENT_FUND:
                job = FundManagerRpcTaskCenter.getInstance().confirmPaymentJob(params);
                break;
            case RPC_TYPE_PAY_GROUP_FUND:
                job = FundManagerRpcTaskCenter.getInstance().payGroupFundJob(params);
                break;
            default:
                return;
        }
        NetworkService.doAsyncJob(true, job, callback);
    }
}
