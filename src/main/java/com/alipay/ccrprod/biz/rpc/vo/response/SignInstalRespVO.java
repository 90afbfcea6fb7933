package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The signed instalment. */
public class SignInstalRespVO extends BaseRespVO implements Serializable {
}
