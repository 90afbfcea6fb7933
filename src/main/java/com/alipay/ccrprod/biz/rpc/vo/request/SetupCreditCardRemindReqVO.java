package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Sets the repayment reminder of a card. */
public class SetupCreditCardRemindReqVO extends BaseReqVO implements Serializable {
    public String cardId;
    /** OPEN or CLOSE. */
    public String remindStatus;
    /** The day of the month. */
    public String remindDay;
}
