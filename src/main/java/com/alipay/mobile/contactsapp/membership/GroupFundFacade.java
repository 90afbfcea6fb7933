package com.alipay.mobile.contactsapp.membership;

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

/**
 * The group fund server facade (the fund group's creation, fees, payments, expenditures and
 * owner). Its operation types are not known from the tree.
 */
public interface GroupFundFacade {
    BaseRespVO transferOwner(TransferOwnerReq req);

    ConfirmPaymentRes confirmPayment(PaymentConfirmReq req);

    CreatePayOrderRes payGroupFund(CreatePayOrderReq req);

    BaseRespVO deleteExpenditure(DeleteExpenditureReq req);

    BaseRespVO addExpenditure(AddExpenditureReq req);

    GroupExpenditureQueryRes queryExpenditure(GroupExpenditureQueryReq req);

    GroupBatchIncomeQueryRes queryIncomeBatchDetails(GroupBatchIncomeQueryReq req);

    GroupIncomeQueryRes queryIncomeBatchs(GroupIncomeQueryReq req);

    BaseRespVO collectGroupFund(GroupFundReq req);

    BaseRespVO updateJoinGroupFee(UpdateFeeAmountReq req);

    CreateGroupRes createGroup(CreateGroupReq req);
}
