package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The result of an instalment. */
public class GetSignInstalResultRespVO extends BaseRespVO implements Serializable {
}
