package com.alipay.minicenter.common.service.rpc.result;

/** The outcome of adding, pinning or removing kept tiny apps. */
public class MiniAppKeepOperationResultPB {
    public Boolean success;
}
