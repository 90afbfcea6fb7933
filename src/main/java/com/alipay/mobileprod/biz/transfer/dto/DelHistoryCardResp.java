package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** The answer to dropping a card from the history. */
public class DelHistoryCardResp extends BaseRespVO {
}
