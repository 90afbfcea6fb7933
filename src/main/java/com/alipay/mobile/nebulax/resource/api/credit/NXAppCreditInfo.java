package com.alipay.mobile.nebulax.resource.api.credit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps' credit scores as the score rpc gave them: the app ids of each credit, and the app ids
 * each strategy (pre-zip, strong request, pre-download on wifi ...) applies to.
 */
public class NXAppCreditInfo {

    private final Map<String, List<String>> creditMap = new HashMap<>();

    private final Map<Integer, List<String>> strategyMap = new HashMap<>();

    /** An app of that credit; an empty credit or app id is left out. */
    public void addCreditAppInfo(String credit, String appId) {
        if (credit == null || credit.length() == 0 || appId == null || appId.length() == 0) {
            return;
        }
        List<String> apps = creditMap.get(credit);
        if (apps == null) {
            apps = new ArrayList<>();
            creditMap.put(credit, apps);
        }
        if (!apps.contains(appId)) {
            apps.add(appId);
        }
    }

    /** Apps the strategy applies to (added to those it has). */
    public void addStrategyInfo(int strategyId, List<String> appList) {
        if (appList == null) {
            return;
        }
        List<String> apps = strategyMap.get(strategyId);
        if (apps == null) {
            apps = new ArrayList<>();
            strategyMap.put(strategyId, apps);
        }
        for (String appId : appList) {
            if (!apps.contains(appId)) {
                apps.add(appId);
            }
        }
    }

    public Map<String, List<String>> getCreditMap() {
        return creditMap;
    }

    public Map<Integer, List<String>> getStrategyMap() {
        return strategyMap;
    }

    @Override
    public String toString() {
        return "NXAppCreditInfo{creditMap=" + creditMap + ", strategyMap=" + strategyMap + "}";
    }
}
