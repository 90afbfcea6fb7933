package com.alipay.mobilewealth.biz.service.gw.request.bank;

import java.io.Serializable;

/**
 * Request to unbind a bank card: the card, its bank and the signing service, and the password
 * token of the check that came before.
 */
public class RemoveBankCardReq implements Serializable {
    public String cardIndexNo;
    public String cardType;
    public String instId;
    public String apiService;
    public String uuid;
    public String token;
}
