package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * One power-consumption record: what used power, for how long, on whose behalf, with further
 * parameters.
 */
public class BatteryModel {

    public BatteryID type;
    public long diff;
    public String bundle;
    public final Map<String, String> params = new HashMap<String, String>();

    public static BatteryModel obtain(BatteryID type, long diff, String bundle) {
        BatteryModel model = new BatteryModel();
        model.type = type;
        model.diff = diff;
        model.bundle = bundle;
        return model;
    }

    public BatteryModel putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "BatteryModel{type=" + type + ", diff=" + diff + ", bundle=" + bundle + ", params=" + params + "}";
    }
}
