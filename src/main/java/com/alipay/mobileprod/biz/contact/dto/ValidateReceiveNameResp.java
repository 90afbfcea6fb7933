package com.alipay.mobileprod.biz.contact.dto;

import java.io.Serializable;

/** The server's answer to a name check: resultStatus 100 when the name is right, with a memo to show. */
public class ValidateReceiveNameResp implements Serializable {
    public int resultStatus;
    public String memo;
    /** Whether the receiver's name may be checked at all. */
    public boolean canCheckName;
}
