package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * A transfer out of the money fund to a bank card. The transfer-out pages that fill it are not in the tree, so it carries no values of its own
 * yet.
 */
public class FundTransferOutToBankCardReq implements Serializable {
}
