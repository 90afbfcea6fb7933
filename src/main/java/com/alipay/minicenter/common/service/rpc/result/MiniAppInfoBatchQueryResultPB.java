package com.alipay.minicenter.common.service.rpc.result;

import com.alipay.minicenter.common.service.rpc.MiniAppInfoPB;

import java.util.List;

/** The descriptions of the tiny apps asked for. */
public class MiniAppInfoBatchQueryResultPB {
    public boolean success;
    public List<MiniAppInfoPB> miniAppInfoList;
}
