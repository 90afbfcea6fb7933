package com.alipay.tallycore.core.model.tally.dto;

import java.io.Serializable;

/** A tally account of the user (cash, card ...) as it is synced, with its balance and when it was set. */
public class TallyAccountSyncDTO implements Serializable {
    public String uuid;
    public String userId;
    public String accountType;
    public String name;
    public String subName;
    public String iconId;
    public String iconUrl;
    public String balance;
    public String otherBalance;
    public long gmtBalance;
    public String source;
    public String status;
    public String accountSwitch;
}
