package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * A request to send the SMS check code of a transfer out. The transfer-out pages that fill it are not in the tree, so it carries no values of its own
 * yet.
 */
public class FundTransferOutSMSSendReq implements Serializable {
}
