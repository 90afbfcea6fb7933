package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.biz.transfer.vo.BankVO;
import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;

/** The banks that money can be sent to. */
public class GetBankListResp extends BaseRespVO {
    private List<BankVO> bankList;

    public List<BankVO> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankVO> bankList) {
        this.bankList = bankList;
    }
}
