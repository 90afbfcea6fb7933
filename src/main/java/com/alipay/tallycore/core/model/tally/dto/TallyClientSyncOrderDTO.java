package com.alipay.tallycore.core.model.tally.dto;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the server to the client's tally (commit, update, load, show a message ...), with
 * what the order needs: the changes and versions to load, the months to update, the ids to
 * confirm, the message to show.
 */
public class TallyClientSyncOrderDTO implements Serializable {
    public String order;
    public String message;
    public List<TallyChangeLogSyncDTO> logList;
    public List<TallyChangeVersionSyncDTO> versionList;
    public List<String> updateFlowMonths;
    public List<String> confirmList;
}
