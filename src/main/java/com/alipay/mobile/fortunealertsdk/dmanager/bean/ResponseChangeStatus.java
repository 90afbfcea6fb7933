package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What a response changed against the cache: the change type (0 none, 1 changed), the changed
 * floors (cell indexes), the cards whose times changed, and the template's and each card's
 * config, data and log timestamps.
 */
public class ResponseChangeStatus {
    public int changeType;
    public Set<Integer> changedFloors = new LinkedHashSet<Integer>();
    public Set<String> timeChangedFloors = new LinkedHashSet<String>();
    public Long templateTimestamp;
    public Map<String, Long> configTimestamp = new HashMap<String, Long>();
    public Map<String, Long> dataTimestamp = new HashMap<String, Long>();
    public Map<String, Long> logTimestamp = new HashMap<String, Long>();
}
