/*
 * Keeps two pools, one of plain exposures and one of groups, so that exposures unbound from views
 * can be reset and handed out again. Obtaining takes the head of a pool when it has one and
 * otherwise creates a new object. Recycling resets the object and adds it at the tail.
 */
package com.alipay.android.render.engine.log.exposure;

import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.utils.LoggerUtils;

import java.util.LinkedList;

/**
 * 管控Exposure对象的回收和生成
 */
public class ExposureRecycler {
    private LinkedList<Exposure> exposurePool = new LinkedList<Exposure>();

    private LinkedList<ExposureGroup> groupPool = new LinkedList<ExposureGroup>();

    public Exposure obtainExposure(ExposureListener listener, String key) {
        Exposure exposure;
        if (!exposurePool.isEmpty()) {
            LoggerUtils.log("ExposureRecycler","obtainExposure: RECYCLE!");
            exposure = exposurePool.poll();
            // reset cleared the listener and key, so both are set again here; inView and exposed
            // stay false, so the reused exposure can report at once.
            exposure.setListener(listener);
            exposure.setKey(key);
        } else {
            LoggerUtils.log("ExposureRecycler","obtainExposure: MISS!");
            // The pool is empty, so a new object is created; the MISS log marks this case.
            exposure = new Exposure(listener, key);
        }
        return exposure;
    }

    public void recycleExposure(Exposure exposure) {
        if (exposure != null) {
            // For a group, reset also empties the children, so a pooled group keeps no links to
            // old exposures.
            exposure.reset();
        }

        exposurePool.offer(exposure);
    }

    public void recycleGroup(ExposureGroup exposure) {
        if (exposure != null) {
            exposure.reset();
        }

        groupPool.offer(exposure);
    }

    public ExposureGroup obtainGroup(ExposureListener listener, String key) {
        ExposureGroup group;
        if (!groupPool.isEmpty()) {
            LoggerUtils.log("ExposureRecycler","obtainExposureGroup: RECYCLE!");
            // As with plain exposures, only the listener and key are set again; the child map is
            // already empty from reset.
            group = groupPool.poll();
            group.setListener(listener);
            group.setKey(key);
        } else {
            LoggerUtils.log("ExposureRecycler","obtainExposureGroup: MISS!");
            group = new ExposureGroup(listener, key);
        }
        return group;
    }
}
