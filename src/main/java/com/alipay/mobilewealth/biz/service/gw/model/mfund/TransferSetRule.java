package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import com.alipay.mobilewealth.core.model.models.common.BizItem;

import java.io.Serializable;
import java.util.List;

/**
 * One automatic transfer rule of the list: its id, title (memo and logo), detail lines, and how
 * its last run went (lastStatus "F" for failed, with the text lastExecutestatus).
 */
public class TransferSetRule implements Serializable {
    public String ruleId;
    public FundAutoTransferMemoInfo fundAutoTransferMemoInfo;
    public List<BizItem> bizItems;
    public String lastStatus;
    public String lastExecutestatus;
}
