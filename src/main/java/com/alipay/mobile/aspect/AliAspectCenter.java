package com.alipay.mobile.aspect;

import android.util.Log;
import android.util.Pair;

import com.alipay.mobile.aspect.processor.IAspectJProcessor;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.List;

/**
 * The aspect that the woven code hands each advised join point to (a closure linked to its join
 * point). It runs the framework advices registered on the join point's signature (written
 * "void com.example.Type.method(Bundle)"): call hooks for a call join point, execution hooks for
 * an execution one; an around hook may take the call over. Then, when useAspectProcessor is on,
 * the processors registered for the called method watch it or replace it; then the original code
 * runs.
 */
public class AliAspectCenter {

    private static final String TAG = "AliAspectCenter";

    /** Whether the AspectJProcessorManager's processors are asked (set at start by the APM). */
    public static volatile boolean useAspectProcessor = false;

    private static final AliAspectCenter sInstance = new AliAspectCenter();

    public static AliAspectCenter aspectOf() {
        return sInstance;
    }

    public static boolean hasAspect() {
        return true;
    }

    public Object doAspect(ProceedingJoinPoint joinPoint) {
        String pointCut = pointCutOf(joinPoint);
        boolean execution = joinPoint.getKind() != null && joinPoint.getKind().endsWith("execution");
        Object thisPoint = joinPoint.getThis();
        Object[] args = joinPoint.getArgs();
        boolean advised = !FrameworkPointCutManager.getInstance().getAdviceOnPointCut(pointCut).isEmpty();

        Pair<Boolean, Object> around = null;
        if (advised) {
            if (execution) {
                FrameworkPointcutExecution.onExecutionBefore(pointCut, thisPoint, args);
                around = FrameworkPointcutExecution.onExecutionAround(pointCut, thisPoint, args);
            } else {
                FrameworkPointcutExecution.onCallBefore(pointCut, thisPoint, args);
                around = FrameworkPointcutExecution.onCallAround(pointCut, thisPoint, args);
            }
        }
        Object result;
        if (around != null) {
            result = around.second;
        } else {
            result = proceed(joinPoint);
        }
        if (advised) {
            if (execution) {
                FrameworkPointcutExecution.onExecutionAfter(pointCut, thisPoint, args);
            } else {
                FrameworkPointcutExecution.onCallAfter(pointCut, thisPoint, args);
            }
        }
        return result;
    }

    private Object proceed(ProceedingJoinPoint joinPoint) {
        List<IAspectJProcessor> processors = null;
        Signature signature = joinPoint.getSignature();
        if (useAspectProcessor && signature != null) {
            Class<?>[] types = signature instanceof CodeSignature
                    ? ((CodeSignature) signature).getParameterTypes() : new Class<?>[0];
            processors = AspectJProcessorManager.get().findProcessors(signature.getDeclaringType(),
                    signature.getName(), types);
        }
        Object thisObject = joinPoint.getThis();
        if (processors != null) {
            for (IAspectJProcessor processor : processors) {
                if ((processor.getFlags() & IAspectJProcessor.FLAG_INTERCEPT) != 0) {
                    return processor.whenIntercepted(joinPoint, thisObject);
                }
            }
            for (IAspectJProcessor processor : processors) {
                if ((processor.getFlags() & IAspectJProcessor.FLAG_BEFORE) != 0) {
                    try {
                        processor.beforeMethod(joinPoint, thisObject);
                    } catch (Throwable t) {
                        Log.w(TAG, t);
                    }
                }
            }
        }
        Object result;
        try {
            result = joinPoint.proceed();
        } catch (RuntimeException e) {
            throw e;
        } catch (Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        if (processors != null) {
            for (IAspectJProcessor processor : processors) {
                if ((processor.getFlags() & IAspectJProcessor.FLAG_AFTER) != 0) {
                    try {
                        processor.afterMethod(joinPoint, thisObject, result);
                    } catch (Throwable t) {
                        Log.w(TAG, t);
                    }
                }
            }
        }
        return result;
    }

    /** "returnType declaring.Type.name(ParamType, ParamType)", types by their simple names. */
    static String pointCutOf(ProceedingJoinPoint joinPoint) {
        Signature signature = joinPoint.getSignature();
        if (signature == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (signature instanceof MethodSignature && ((MethodSignature) signature).getReturnType() != null) {
            sb.append(((MethodSignature) signature).getReturnType().getSimpleName()).append(' ');
        }
        sb.append(signature.getDeclaringTypeName()).append('.').append(signature.getName()).append('(');
        if (signature instanceof CodeSignature) {
            Class<?>[] types = ((CodeSignature) signature).getParameterTypes();
            for (int i = 0; types != null && i < types.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(types[i] == null ? "?" : types[i].getSimpleName());
            }
        }
        return sb.append(')').toString();
    }
}
