package com.alipay.secuprod.biz.service.gw.stockv51;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.secuprod.biz.service.gw.stockv51.request.IntroV51RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv51.result.IntroV51ResultPB;

/**
 * The v5.1 RPC facade of a stock's own information: its company introduction in blocks of items.
 */
public interface SecuIndividualInformationV51Manager {

    @OperationType("alipay.secuprod.stock.v51.queryIntroduction")
    @SignCheck
    IntroV51ResultPB queryIntroduction(IntroV51RequestPB request);
}
