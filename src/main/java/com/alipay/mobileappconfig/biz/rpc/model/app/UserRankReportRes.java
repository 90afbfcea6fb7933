package com.alipay.mobileappconfig.biz.rpc.model.app;

import java.util.Map;

/** The answer to a rank report: the result code and each reported stage's new data version. */
public class UserRankReportRes {
    public int resultCode;
    public String resultMsg;
    public Map<String, String> dataVersionMap;
}
