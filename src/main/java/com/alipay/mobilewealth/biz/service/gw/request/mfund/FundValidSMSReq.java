package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * The SMS check code of a transfer out, to finish it. The transfer-out pages that fill it are not in the tree, so it carries no values of its own
 * yet.
 */
public class FundValidSMSReq implements Serializable {
}
