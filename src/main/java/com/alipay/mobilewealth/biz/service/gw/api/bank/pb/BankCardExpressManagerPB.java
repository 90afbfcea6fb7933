package com.alipay.mobilewealth.biz.service.gw.api.bank.pb;

import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateReqPB;
import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateResultPB;

/**
 * The wealth gateway's check before a card is added (its PB form). No operation type is known
 * from the tree, so the RPC stand-in answers it by facade and method.
 */
public interface BankCardExpressManagerPB {

    PreValidateResultPB preValidate(PreValidateReqPB req);
}
