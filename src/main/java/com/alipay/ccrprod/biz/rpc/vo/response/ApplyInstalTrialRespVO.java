package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The trial of an instalment. */
public class ApplyInstalTrialRespVO extends BaseRespVO implements Serializable {
}
