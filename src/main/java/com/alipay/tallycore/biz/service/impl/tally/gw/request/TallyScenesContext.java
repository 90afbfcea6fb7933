package com.alipay.tallycore.biz.service.impl.tally.gw.request;

import com.alipay.tallycore.core.model.tally.dto.TallyChangeLogSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeVersionSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncHeaderDTO;

import java.io.Serializable;
import java.util.List;

/** A sync of the tally with the server: who asks, the client's versions and changes, the months to update. */
public class TallyScenesContext implements Serializable {
    public TallyClientSyncHeaderDTO header;
    public List<TallyChangeVersionSyncDTO> versionList;
    public List<TallyChangeLogSyncDTO> logList;
    public List<String> updateFlowMonths;
}
