/*
 * Helpers for H5 plugins that read typed values out of an event's parameter object. Each getter
 * returns its default when the event or key is null or the key is absent. parseParams converts the
 * whole parameter object into a typed bean.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.api.h5.base;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.Logger;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class H5BaseSimplePlugin extends H5SimplePlugin {
    private static final String TAG = H5BaseSimplePlugin.class.getSimpleName();

    protected double getDoubleParam(H5Event event, String key) {
        // -1 stands for an absent value, so callers that accept -1 as real input should pass their
        // own default.
        return getDoubleParam(event, key, -1);
    }

    protected double getDoubleParam(H5Event event, String key, double defaultValue) {
        if (event != null && key != null) {
            if (event.getParam().containsKey(key)) {
                return event.getParam().getDoubleValue(key);
            }
        }
        return defaultValue;
    }

    protected int getIntParam(H5Event event, String key) {
        return getIntParam(event, key, -1);
    }

    protected int getIntParam(H5Event event, String key, int defaultValue) {
        if (event != null && key != null) {
            if (event.getParam().containsKey(key)) {
                return event.getParam().getIntValue(key);
            }
        }
        return defaultValue;
    }

    protected String getStringParam(H5Event event, String key) {
        return getStringParam(event, key, null);
    }

    protected String getStringParam(H5Event event, String key, String defaultValue) {
        if (event != null && key != null) {
            if (event.getParam().containsKey(key)) {
                return event.getParam().getString(key);
            }
        }
        return defaultValue;
    }

    /**
     * The parameter object is serialized back to a JSON string and parsed into targetClazz by
     * field names and JSONField annotations. A parsing exception is logged and yields null, as
     * does a null event, parameter object or class.
     */
    protected <T> T parseParams(H5Event h5Event, Class<T> targetClazz) {
        if (h5Event == null || h5Event.getParam() == null || targetClazz == null) {
            return null;
        }

        T target = null;
        try {
            target = JSON.parseObject(h5Event.getParam().toJSONString(), targetClazz);
        } catch (Exception e) {
            Logger.warn(TAG, "parse params e, param: "+(h5Event.getParam()) + ", clazz: " + targetClazz, e);
        }
        return target;
    }
}
