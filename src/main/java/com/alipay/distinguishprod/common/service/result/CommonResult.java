package com.alipay.distinguishprod.common.service.result;

import java.util.Map;

/**
 * Plain result holder; a new instance starts with success false and showType 0.
 */
public class CommonResult {
    public boolean success = false;
    public Map<String, String> extraInfo;
    public String resultCode;
    public String resultView;
    public String resultDesc;
    public int showType = 0;
}
