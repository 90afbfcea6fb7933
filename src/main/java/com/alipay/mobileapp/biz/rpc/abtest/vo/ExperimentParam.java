package com.alipay.mobileapp.biz.rpc.abtest.vo;

/** One parameter of an experiment as the gateway sends it. */
public class ExperimentParam {
    public String key;
    public String value;
}
