package com.alipay.ccrapp.ui.callback;

import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;

/** Told the amount the user is about to repay, to work out what it costs. */
public interface BillQueryListener {
    void onQuery(GetCreditCardDetailRespVO detailVO, String amount, boolean force);
}
