package com.alipay.mobile.aspect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The advices on the calls that the aspect intercepts, by pointcut: a method's name, or its
 * class and name ("android.location.LocationManager.requestLocationUpdates") where two classes
 * share the name. Before a call, the first advice that asks for an effect other than DEFAULT
 * decides it; after a call, each advice may replace the result.
 */
public class AspectPointcutManager {

    private static final AspectPointcutManager sInstance = new AspectPointcutManager();

    private final Map<String, List<AspectPointcutAdvice>> mAdvices = new HashMap<String, List<AspectPointcutAdvice>>();

    public static AspectPointcutManager getInstance() {
        return sInstance;
    }

    public synchronized void registerPointcutAdvice(String pointcut, AspectPointcutAdvice advice) {
        if (pointcut == null || advice == null) {
            return;
        }
        List<AspectPointcutAdvice> advices = mAdvices.get(pointcut);
        if (advices == null) {
            advices = new ArrayList<AspectPointcutAdvice>();
            mAdvices.put(pointcut, advices);
        }
        if (!advices.contains(advice)) {
            advices.add(advice);
        }
    }

    private synchronized List<AspectPointcutAdvice> advicesOf(AspectPointcutEntity entity) {
        List<AspectPointcutAdvice> found = new ArrayList<AspectPointcutAdvice>();
        List<AspectPointcutAdvice> qualified = mAdvices.get(entity.declaringType + "." + entity.pointcut);
        if (qualified != null) {
            found.addAll(qualified);
        }
        List<AspectPointcutAdvice> bare = mAdvices.get(entity.pointcut);
        if (bare != null) {
            found.addAll(bare);
        }
        return found;
    }

    public AspectPointcutEffect onAspectBefore_RuntimeException(AspectPointcutEntity entity) {
        for (AspectPointcutAdvice advice : advicesOf(entity)) {
            AspectPointcutEffect effect = advice.onAspectBefore_RuntimeException(entity);
            if (effect != null && effect != AspectPointcutEffect.DEFAULT) {
                return effect;
            }
        }
        return AspectPointcutEffect.DEFAULT;
    }

    public AspectPointcutEffect onAspectBefore_IOException(AspectPointcutEntity entity) {
        for (AspectPointcutAdvice advice : advicesOf(entity)) {
            AspectPointcutEffect effect = advice.onAspectBefore_IOException(entity);
            if (effect != null && effect != AspectPointcutEffect.DEFAULT) {
                return effect;
            }
        }
        return AspectPointcutEffect.DEFAULT;
    }

    /** The call's result, as the advices leave it. */
    public Object onAspectAfter(AspectPointcutEntity entity, Object result) {
        entity.result = result;
        for (AspectPointcutAdvice advice : advicesOf(entity)) {
            entity.result = advice.onAspectAfter(entity);
        }
        return entity.result;
    }
}
