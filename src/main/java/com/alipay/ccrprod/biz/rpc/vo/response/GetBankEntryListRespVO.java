package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import java.io.Serializable;
import java.util.List;

/** The banks that cards can be added for. */
public class GetBankEntryListRespVO extends BaseRespVO implements Serializable {
    public List<BankInfo> bankInfoList;
}
