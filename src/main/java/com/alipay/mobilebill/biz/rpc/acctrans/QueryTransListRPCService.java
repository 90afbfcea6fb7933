package com.alipay.mobilebill.biz.rpc.acctrans;

import com.alipay.mobilebill.biz.shared.acctrans.model.QueryTransListReq;
import com.alipay.mobilebill.biz.shared.acctrans.model.QueryTransListRes;

/**
 * The bill gateway's query of the account balance's movements, page by page.
 */
public interface QueryTransListRPCService {

    QueryTransListRes getTransList(QueryTransListReq req);
}
