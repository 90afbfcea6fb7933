package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for the result of an instalment. */
public class GetSignInstalResultReqVO extends BaseReqVO implements Serializable {
}
