package com.alipay.mobile.aspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The advices registered on the framework's pointcuts, by pointcut signature, in the order they
 * were registered. One advice may stand on several pointcuts.
 */
public class FrameworkPointCutManager {

    private static final FrameworkPointCutManager sInstance = new FrameworkPointCutManager();

    private final Map<String, List<Advice>> mAdvices = new HashMap<String, List<Advice>>();

    public static FrameworkPointCutManager getInstance() {
        return sInstance;
    }

    public synchronized void registerPointCutAdvice(String pointCut, Advice advice) {
        if (pointCut == null || advice == null) {
            return;
        }
        List<Advice> advices = mAdvices.get(pointCut);
        if (advices == null) {
            advices = new ArrayList<Advice>();
            mAdvices.put(pointCut, advices);
        }
        if (!advices.contains(advice)) {
            advices.add(advice);
        }
    }

    public synchronized void registerPointCutAdvice(String[] pointCuts, Advice advice) {
        if (pointCuts == null) {
            return;
        }
        for (String pointCut : pointCuts) {
            registerPointCutAdvice(pointCut, advice);
        }
    }

    /** Takes the advice off every pointcut. */
    public synchronized void unRegisterPointCutAdvice(Advice advice) {
        for (List<Advice> advices : mAdvices.values()) {
            advices.remove(advice);
        }
    }

    /** A copy of the advices on the pointcut (empty when none). */
    public synchronized List<Advice> getAdviceOnPointCut(String pointCut) {
        List<Advice> advices = mAdvices.get(pointCut);
        if (advices == null || advices.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<Advice>(advices);
    }
}
