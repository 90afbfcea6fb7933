package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.shared.domain.CertTypeModel;
import java.io.Serializable;
import java.util.List;

/** What a bank needs to open the bill query ("true"/"false" flags) and what is known already. */
public class GetCreditCardBillQueryFormRespVO extends BaseRespVO implements Serializable {
    public String needCheckCode;
    public String needMobile;
    public String needExpdate;
    public String needCvv2;
    public String needIdentity;
    public List<CertTypeModel> certTypeList;
    public String bindedMobile;
    public String certNo;
}
