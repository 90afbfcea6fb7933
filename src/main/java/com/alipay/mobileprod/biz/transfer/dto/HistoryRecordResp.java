package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.biz.transfer.vo.TransferRecordVO;
import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;
import java.util.Map;

/** The transfer history, the receivers' infos by user id, and the address of the transfers abroad. */
public class HistoryRecordResp extends BaseRespVO {
    public Map<String, QueryReceiverInfoResp> receiverInfos;
    public String overseaprodUrl;
    private List<TransferRecordVO> transferRecordList;

    public List<TransferRecordVO> getTransferRecordList() {
        return transferRecordList;
    }

    public void setTransferRecordList(List<TransferRecordVO> transferRecordList) {
        this.transferRecordList = transferRecordList;
    }
}
