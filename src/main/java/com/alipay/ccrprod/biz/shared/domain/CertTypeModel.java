package com.alipay.ccrprod.biz.shared.domain;

import java.io.Serializable;

/** A kind of identity document: its code and its name. */
public class CertTypeModel implements Serializable {
    public String code;
    public String certMsg;
}
