package com.alipay.mobileprod.biz.peerpaycore.dto;

import com.alipay.mobileprod.biz.peerpaycore.vo.PPContactUserVO;
import com.alipay.mobileprod.core.model.BaseRespVO;

import java.util.List;

/** The payers the user asked before, the latest first. */
public class GetPPContactListResp extends BaseRespVO {
    public List<PPContactUserVO> ppContactList;
}
