package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.biz.transfer.vo.CardVO;
import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;

/** The cards the user sent money to. */
public class GetCardListResp extends BaseRespVO {
    public List<CardVO> cardList;
}
