package com.alipay.minicenter.common.service.rpc.result;

import java.util.List;

/** The user's kept tiny apps, and whether the app asked about is kept. */
public class MiniAppKeepQueryResultPB {
    public boolean hasKeep;
    public List<MiniAppKeepInfoPB> keepMiniAppInfoResultList;
}
