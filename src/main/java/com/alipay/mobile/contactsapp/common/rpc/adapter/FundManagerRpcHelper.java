package com.alipay.mobile.contactsapp.common.rpc.adapter;

import com.alipay.mobile.contactsapp.membership.GroupFundFacade;
import com.alipay.mobile.contactsapp.membership.model.BaseRespVO;
import com.alipay.mobile.contactsapp.membership.req.AddExpenditureReq;
import com.alipay.mobile.contactsapp.membership.req.CreateGroupReq;
import com.alipay.mobile.contactsapp.membership.req.CreatePayOrderReq;
import com.alipay.mobile.contactsapp.membership.req.DeleteExpenditureReq;
import com.alipay.mobile.contactsapp.membership.req.GroupBatchIncomeQueryReq;
import com.alipay.mobile.contactsapp.membership.req.GroupExpenditureQueryReq;
import com.alipay.mobile.contactsapp.membership.req.GroupFundReq;
import com.alipay.mobile.contactsapp.membership.req.GroupIncomeQueryReq;
import com.alipay.mobile.contactsapp.membership.req.PaymentConfirmReq;
import com.alipay.mobile.contactsapp.membership.req.TransferOwnerReq;
import com.alipay.mobile.contactsapp.membership.req.UpdateFeeAmountReq;
import com.alipay.mobile.contactsapp.membership.res.ConfirmPaymentRes;
import com.alipay.mobile.contactsapp.membership.res.CreateGroupRes;
import com.alipay.mobile.contactsapp.membership.res.CreatePayOrderRes;
import com.alipay.mobile.contactsapp.membership.res.GroupBatchIncomeQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupExpenditureQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupIncomeQueryRes;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * The group fund jobs' way to the server: each call goes through the RPC service's proxy of the
 * group fund facade, on the job's own (background) thread. Exceptions reach the job, which
 * answers with its failure status.
 */
public class FundManagerRpcHelper {

    private static FundManagerRpcHelper instance;

    public static synchronized FundManagerRpcHelper getInstance() {
        if (instance == null) {
            instance = new FundManagerRpcHelper();
        }
        return instance;
    }

    private GroupFundFacade facade() {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(GroupFundFacade.class);
    }

    public BaseRespVO transferOwner(TransferOwnerReq req) {
        return facade().transferOwner(req);
    }

    public ConfirmPaymentRes confirmPayment(PaymentConfirmReq req) {
        return facade().confirmPayment(req);
    }

    public CreatePayOrderRes payGroupFund(CreatePayOrderReq req) {
        return facade().payGroupFund(req);
    }

    public BaseRespVO deleteExpenditure(DeleteExpenditureReq req) {
        return facade().deleteExpenditure(req);
    }

    public BaseRespVO addExpenditure(AddExpenditureReq req) {
        return facade().addExpenditure(req);
    }

    public GroupExpenditureQueryRes queryExpenditure(GroupExpenditureQueryReq req) {
        return facade().queryExpenditure(req);
    }

    public GroupBatchIncomeQueryRes queryIncomeBatchDetails(GroupBatchIncomeQueryReq req) {
        return facade().queryIncomeBatchDetails(req);
    }

    public GroupIncomeQueryRes queryIncomeBatchs(GroupIncomeQueryReq req) {
        return facade().queryIncomeBatchs(req);
    }

    public BaseRespVO collectGroupFund(GroupFundReq req) {
        return facade().collectGroupFund(req);
    }

    public BaseRespVO updateJoinGroupFee(UpdateFeeAmountReq req) {
        return facade().updateJoinGroupFee(req);
    }

    public CreateGroupRes createGroup(CreateGroupReq req) {
        return facade().createGroup(req);
    }
}
