package com.alipay.mobile.phone.deviceauth.data;

import java.util.Map;

/**
 * The outcome of a device-auth run as the listener gets it.
 */
public class DeviceAuthResult {
    /** "1000" success, "2000" failure, "3000" cancelled by the user. */
    public String resultStatus;
    /** The sub code ("code"), its message ("message") and a memo ("memo"). */
    public Map<String, String> resultStatusMap;
    /** What the run gives back, such as the terminal id ("TID"); null for an error of the flow. */
    public Map<String, String> result;
    /** The business result that the server returned at the end of the run (JSON). */
    public String bizResult;

    public DeviceAuthResult() {
    }

    public DeviceAuthResult(String resultStatus, Map<String, String> resultStatusMap,
                            Map<String, String> result, String bizResult) {
        this.resultStatus = resultStatus;
        this.resultStatusMap = resultStatusMap;
        this.result = result;
        this.bizResult = bizResult;
    }

    @Override
    public String toString() {
        return "DeviceAuthResult{resultStatus=" + resultStatus + ", resultStatusMap=" + resultStatusMap
                + ", result=" + result + ", bizResult=" + bizResult + "}";
    }
}
