package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The past instalments of a card. */
public class GetHistoryInstalDetailListRespVO extends BaseRespVO implements Serializable {
}
