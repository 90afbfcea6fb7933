package com.alipay.mobileprod.biz.shared.ccr.domain;

import java.io.Serializable;

/** A card number prefix (bin) and the bank that issues cards with it. */
public class CCRBankAndCardBin implements Serializable {
    public String bankMark;
    public String bankName;
    public String bin;
}
