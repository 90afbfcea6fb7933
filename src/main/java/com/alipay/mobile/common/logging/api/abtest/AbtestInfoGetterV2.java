package com.alipay.mobile.common.logging.api.abtest;

import java.util.Map;

/**
 * Gives the A/B test information that goes with the behaviour records of one spot (spm id).
 */
public interface AbtestInfoGetterV2 {

    Map<String, String> getExtInfoForSpmID(String spmID);

    String getLogForSpmID(String spmID);
}
