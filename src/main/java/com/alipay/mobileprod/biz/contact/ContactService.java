package com.alipay.mobileprod.biz.contact;

import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameReq;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameResp;

/** The contact facade of the transfer product: checks a receiver's name. */
public interface ContactService {

    ValidateReceiveNameResp validateReceiverName(ValidateReceiveNameReq req);
}
