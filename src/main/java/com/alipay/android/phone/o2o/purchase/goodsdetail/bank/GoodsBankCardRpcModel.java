package com.alipay.android.phone.o2o.purchase.goodsdetail.bank;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.item.BankCardBindRequest;
import com.alipay.mobilecsa.common.service.rpc.response.item.BankCardQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.service.UniversalItemService;

/** Asks whether the user has bound a card of the goods' bank (queryBindBankCard). */
public class GoodsBankCardRpcModel extends BaseRpcModel<UniversalItemService, BankCardQueryResponse, BankCardBindRequest> {

    public GoodsBankCardRpcModel(BankCardBindRequest request) {
        super(UniversalItemService.class, request);
    }

    @Override
    protected BankCardQueryResponse requestData(UniversalItemService service) {
        return service.queryBindBankCard(mRequest);
    }
}
