package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for the banks that cards can be added for. */
public class GetBankEntryListReqVO extends BaseReqVO implements Serializable {
}
