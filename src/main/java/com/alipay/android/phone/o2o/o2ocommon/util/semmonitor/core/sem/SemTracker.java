package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem;

import android.view.View;

import java.util.Map;

/**
 * Puts sem tags (marketing positions) on views; RemoraSem reports their exposures and clicks.
 */
public class SemTracker {

    public static void clearSemTag(View view) {
        RemoraSem.get().clearRemoraTag(view);
    }

    /** The sem info text of an id and rpc id ("semId_<id>__rid_<rpcId>"). */
    public static String createSemInfo(String semId, String rpcId) {
        return RemoraSem.get().createSemInfo(semId, rpcId);
    }

    /** The view's sem info text, "-" when it has none. */
    public static String getSemInfo(View view) {
        return RemoraSem.get().getRemoraInfo(view);
    }

    /** Tags the view and reports its exposure at once. */
    public static void setSemTag(View view, String bizCode, String semId, String rpcId, String semType, int pos,
                                 Map<String, String> entityInfo) {
        RemoraSem.get().setSemTagInner(view, bizCode, semId, rpcId, semType, pos, entityInfo);
    }
}
