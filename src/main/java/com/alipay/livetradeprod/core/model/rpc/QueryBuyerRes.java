package com.alipay.livetradeprod.core.model.rpc;

import com.alipay.livetradeprod.core.model.base.OnsiteBaseRes;

/** What became of a pay code: whether to ask again, the action (e.g. pay_success), the trade. */
public class QueryBuyerRes extends OnsiteBaseRes {
    public boolean queryOrNo;
    public String action;
    public String attachedAction;
    public String realAmount;
    public String tradeNo;
    public String extInfos;
    /** The code the answer is for, the paid amount, and what the pay code page reads besides. */
    public String dynamicId;
    public String amount;
    public String subActionType;
    public String memo;
    public String sdkBizData;
}
