package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks for the transfer history, with the transfers abroad if needOverseaHistory. */
public class HistoryRecordReq implements Serializable {
    public boolean needOverseaHistory;
}
