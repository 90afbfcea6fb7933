package com.alipay.edge;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * The device's edge risk engine as a service: it is told the user's actions (scans, transfers,
 * sensor and behaviour data ...), answers risk checks of a named task, takes rule updates from
 * the server and keeps a small memory store of strings.
 */
public abstract class EdgeRiskService extends ExternalService {

    /** Tells the engine of an action; 0 when it was not taken. */
    public abstract int postUserAction(String userAction, Map<String, String> data);

    /** The engine's answer for the task, waiting at most timeout ms (0: no wait). */
    public abstract com.alipay.edge.face.EdgeRiskResult getRiskResult(String task, Map<String, String> data, int timeout);

    /** New rules from the server. */
    public abstract void updateResource(String rules);

    /** Asks for the engine's state to be synced with the server at once. */
    public abstract void syncWithServerNow();

    public abstract String getStringMemKV(String key);

    public abstract int putStringMemKV(String key, String value);
}
