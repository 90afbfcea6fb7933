package com.alipay.mobileprod.biz.peerpaycore.dto;

import java.io.Serializable;

/** Asks for the payers the user asked before. */
public class GetPPContactListReq implements Serializable {
}
