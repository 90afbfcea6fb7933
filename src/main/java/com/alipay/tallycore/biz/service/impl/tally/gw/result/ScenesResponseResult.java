package com.alipay.tallycore.biz.service.impl.tally.gw.result;

import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncOrderDTO;

import java.io.Serializable;
import java.util.List;

/** The server's answer to a tally sync: success, its description and the orders for the client. */
public class ScenesResponseResult implements Serializable {
    public boolean success;
    public String resultDesc;
    public List<TallyClientSyncOrderDTO> orderList;
}
