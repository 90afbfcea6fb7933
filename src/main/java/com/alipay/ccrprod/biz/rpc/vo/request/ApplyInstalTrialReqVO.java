package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for a trial of an instalment. */
public class ApplyInstalTrialReqVO extends BaseReqVO implements Serializable {
}
