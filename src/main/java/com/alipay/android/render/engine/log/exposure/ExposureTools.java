/*
 * Links views to exposures by storing the exposure in a view tag, then adds it to the root or to a
 * group. Unbinding undoes both before returning the exposure to the pool. scheduleFlush posts a
 * shared task that runs a full exposure check on the manager.
 */
package com.alipay.android.render.engine.log.exposure;

import android.os.Handler;
import android.view.View;

import com.alipay.android.widget.fortunehome.R;

/**
 * 提供View-Exposure的绑定、解绑和获取方法
 */
public class ExposureTools {
    /**
     * One task is shared by all callers; any exception from the check is dropped, so the handler's
     * thread goes on.
     */
    public static Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            try {
                ExposureManager.getInstance().flushExposures();
            } catch (Exception e) {
            }
        }
    };

    public static Exposure getExposure(View adapter) {
        Object object = adapter.getTag(R.id.id_view_exposure_tag);
        if (object != null) {
            return (Exposure) object;
        }
        return null;
    }

    public static void scheduleFlush(Handler handler) {
        // Removing the pending task first turns a burst of calls into one flush: calls at 0, 40
        // and 80 ms give a single flush at 180 ms.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, 100);
    }

    public static void bindExposure(View adapter, Exposure exposure) {
        adapter.setTag(R.id.id_view_exposure_tag, exposure);
        ExposureManager.getInstance().addExposure(exposure);
    }

    public static void bindExposureToGroup(View adapter, Exposure exposure, ExposureGroup group) {
        adapter.setTag(R.id.id_view_exposure_tag, exposure);
        // The exposure is not added to the root, so it is checked only when this group refreshes
        // its children.
        group.addChild(exposure);
    }

    public static boolean unbindExposure(View adapter) {
        Exposure exposure = getExposure(adapter);
        boolean unbind = false;
        if (exposure != null) {
            // The root registration and the group's entry of this exposure are removed; the
            // exposure is then reset and pooled.
            ExposureManager.getInstance().removeExposure(exposure);
            if (exposure.group != null) {
                // Removing by value finds the entry even if the key changed after the exposure was
                // added. This must run before recycling, because reset clears group and key.
                exposure.group.children.values().remove(exposure);
            }
            ExposureManager.getInstance().recycleExposure(exposure);
            unbind = true;
        }
        return unbind;
    }
}
