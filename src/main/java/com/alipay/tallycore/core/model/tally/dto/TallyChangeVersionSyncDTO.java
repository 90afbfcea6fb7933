package com.alipay.tallycore.core.model.tally.dto;

import java.io.Serializable;

/** The versions of one kind of change (of one month) on the client and on the server. */
public class TallyChangeVersionSyncDTO implements Serializable {
    public String changeType;
    public String month;
    public int clientVersion;
    public int serverVersion;
}
