package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for the past instalments of a card. */
public class GetHistoryInstalDetailListReqVO extends BaseReqVO implements Serializable {
}
