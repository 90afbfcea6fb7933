/*
 * Common gateway response fields inherited by other response classes here, with extension info
 * kept as a string map.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;
import java.util.Map;

public class GwCommonRes extends ToString implements Serializable {
    public Map<String, String> extInfos;
    public String memo;
    public String mobileNo;
    /**
     * Stays 0 unless the response sets it.
     */
    public int resultStatus = 0;
    public String token;
}
