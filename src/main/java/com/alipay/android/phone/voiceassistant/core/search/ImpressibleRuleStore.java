package com.alipay.android.phone.voiceassistant.core.search;

import com.alipay.android.phone.voiceassistant.core.model.ImpressibleResult;

import java.util.HashMap;
import java.util.Map;

/** The impressible answers of a session, by search id. */
public final class ImpressibleRuleStore {
    public final Map<String, ImpressibleResult> results = new HashMap<>();

    public synchronized ImpressibleResult getOrCreate(String searchId) {
        ImpressibleResult result = results.get(searchId);
        if (result == null) {
            result = new ImpressibleResult();
            results.put(searchId, result);
        }
        return result;
    }
}
