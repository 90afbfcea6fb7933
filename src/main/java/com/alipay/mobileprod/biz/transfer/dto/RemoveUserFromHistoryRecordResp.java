package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** The answer to dropping an entry of the transfer history. */
public class RemoveUserFromHistoryRecordResp extends BaseRespVO {
}
