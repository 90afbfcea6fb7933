package com.alipay.minicenter.common.service.rpc.request;

import java.util.List;

/** Asks for the descriptions of several tiny apps. */
public class MiniAppInfoBatchQueryRequestPB {
    public List<String> appIds;
}
