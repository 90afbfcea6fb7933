package com.alipay.mobile.aspect;

import com.alipay.mobile.aspect.processor.IAspectJProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The processors watching calls that the woven code routes through AliAspectCenter (used when
 * AliAspectCenter.useAspectProcessor is on).
 */
public class AspectJProcessorManager {

    private static final AspectJProcessorManager sInstance = new AspectJProcessorManager();

    private final List<IAspectJProcessor> mProcessors = new ArrayList<IAspectJProcessor>();

    public static AspectJProcessorManager get() {
        return sInstance;
    }

    /** False when the processor names no class or method, or is registered already. */
    public synchronized boolean registerProcessor(IAspectJProcessor processor) {
        if (processor == null || processor.getTargetClass() == null || processor.getMethodName() == null
                || mProcessors.contains(processor)) {
            return false;
        }
        mProcessors.add(processor);
        return true;
    }

    public synchronized boolean unregisterProcessor(IAspectJProcessor processor) {
        return mProcessors.remove(processor);
    }

    /** The processors of a method of the type (or a subtype of their class) with these parameters. */
    public synchronized List<IAspectJProcessor> findProcessors(Class<?> declaringType, String methodName,
                                                               Class<?>[] parameterTypes) {
        List<IAspectJProcessor> found = new ArrayList<IAspectJProcessor>();
        if (declaringType == null || methodName == null) {
            return found;
        }
        for (IAspectJProcessor processor : mProcessors) {
            if (!methodName.equals(processor.getMethodName())
                    || !processor.getTargetClass().isAssignableFrom(declaringType)) {
                continue;
            }
            List<Class[]> parameters = processor.getParameters();
            boolean match = parameters == null;
            if (!match) {
                for (Class[] types : parameters) {
                    if (java.util.Arrays.equals(types, parameterTypes)) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) {
                found.add(processor);
            }
        }
        return found;
    }
}
