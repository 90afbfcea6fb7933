package com.alipay.tallycore.core.model.tally.dto;

import java.io.Serializable;

/**
 * One change of the user's tally: what changed (changeType, target), how (operation, its index),
 * the changed item as JSON (content), and its owner, month, source and id.
 */
public class TallyChangeLogSyncDTO implements Serializable {
    public String uuid;
    public String userId;
    public String month;
    public String changeType;
    public String operation;
    public String operationIndex;
    public String target;
    public String source;
    public String content;
}
