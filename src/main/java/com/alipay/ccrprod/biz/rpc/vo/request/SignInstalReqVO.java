package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Signs an instalment. */
public class SignInstalReqVO extends BaseReqVO implements Serializable {
}
