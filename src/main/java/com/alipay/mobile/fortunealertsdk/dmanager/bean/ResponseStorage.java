package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alipay.finaggexpbff.alert.ResponsePB;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The cached alert response with the template's and each card's timestamps.
 */
public class ResponseStorage implements Serializable {
    public ResponsePB responsePB;
    public boolean isBackupsData;
    public Long templateTimestamp;
    public Map<String, Long> localTimestampMap = new HashMap<String, Long>();
    public Map<String, Long> configTimestamp = new HashMap<String, Long>();
    public Map<String, Long> dataTimestamp = new HashMap<String, Long>();
    public Map<String, Long> logTimestamp = new HashMap<String, Long>();
}
