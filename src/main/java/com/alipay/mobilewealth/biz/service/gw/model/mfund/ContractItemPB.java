package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import java.io.Serializable;

/**
 * An agreement shown before an automatic transfer is set: its name and the page that shows it.
 */
public class ContractItemPB implements Serializable {
    public String displayName;
    public String url;
}
