package com.alipay.publiccore.common.service.facade.model.request;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.util.Map;

/**
 * Asks a public account's server for the messages of an event (a menu's event action): the user,
 * the account, the user's third-party account and agreement there, the event's parameter and extra
 * values ("STARTTIME": the end of the page loaded before).
 */
public class PublicEventProcessReq extends ToString {
    public String userId;
    public String publicId;
    public String accountId;
    public String agreementId;
    public String actionParam;
    public Map<String, String> extInfos;
}
