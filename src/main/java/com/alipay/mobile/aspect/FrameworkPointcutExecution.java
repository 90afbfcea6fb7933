package com.alipay.mobile.aspect;

import android.util.Log;
import android.util.Pair;

import java.util.List;

/**
 * Runs the advices registered on a pointcut, for code that marks its own pointcuts: before the
 * body, around it (the first advice that takes the call over answers), after it. An advice that
 * throws is logged and skipped.
 */
public final class FrameworkPointcutExecution {

    private static final String TAG = "FrameworkPointcut";

    private FrameworkPointcutExecution() {
    }

    public static void onExecutionBefore(String pointCut, Object thisPoint, Object[] args) {
        for (Advice advice : FrameworkPointCutManager.getInstance().getAdviceOnPointCut(pointCut)) {
            try {
                advice.onExecutionBefore(pointCut, thisPoint, args);
            } catch (Throwable t) {
                Log.w(TAG, pointCut, t);
            }
        }
    }

    /** The first pair whose first is true, or null: the body runs. */
    public static Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisPoint, Object[] args) {
        List<Advice> advices = FrameworkPointCutManager.getInstance().getAdviceOnPointCut(pointCut);
        for (Advice advice : advices) {
            try {
                Pair<Boolean, Object> pair = advice.onExecutionAround(pointCut, thisPoint, args);
                if (pair != null && pair.first != null && pair.first) {
                    return pair;
                }
            } catch (Throwable t) {
                Log.w(TAG, pointCut, t);
            }
        }
        return null;
    }

    public static void onExecutionAfter(String pointCut, Object thisPoint, Object[] args) {
        for (Advice advice : FrameworkPointCutManager.getInstance().getAdviceOnPointCut(pointCut)) {
            try {
                advice.onExecutionAfter(pointCut, thisPoint, args);
            } catch (Throwable t) {
                Log.w(TAG, pointCut, t);
            }
        }
    }

    public static void onCallBefore(String pointCut, Object thisPoint, Object[] args) {
        for (Advice advice : FrameworkPointCutManager.getInstance().getAdviceOnPointCut(pointCut)) {
            try {
                advice.onCallBefore(pointCut, thisPoint, args);
            } catch (Throwable t) {
                Log.w(TAG, pointCut, t);
            }
        }
    }

    public static Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args) {
        for (Advice advice : FrameworkPointCutManager.getInstance().getAdviceOnPointCut(pointCut)) {
            try {
                Pair<Boolean, Object> pair = advice.onCallAround(pointCut, thisPoint, args);
                if (pair != null && pair.first != null && pair.first) {
                    return pair;
                }
            } catch (Throwable t) {
                Log.w(TAG, pointCut, t);
            }
        }
        return null;
    }

    public static void onCallAfter(String pointCut, Object thisPoint, Object[] args) {
        for (Advice advice : FrameworkPointCutManager.getInstance().getAdviceOnPointCut(pointCut)) {
            try {
                advice.onCallAfter(pointCut, thisPoint, args);
            } catch (Throwable t) {
                Log.w(TAG, pointCut, t);
            }
        }
    }
}
