package com.alipay.mobileapp.common.service.facade.about;

import java.io.Serializable;

/** The feedback's answer: 1000 (or 5002) when it was taken. */
public class UserProposalRes implements Serializable {
    public int resultStatus;
    public String memo;
}
