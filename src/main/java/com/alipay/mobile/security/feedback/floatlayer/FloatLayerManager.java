package com.alipay.mobile.security.feedback.floatlayer;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The float layers that are open: at most one of each class, until it closes. */
public class FloatLayerManager {

    private static final FloatLayerManager INSTANCE = new FloatLayerManager();

    private final List<FloatLayerBase> layers = new ArrayList<FloatLayerBase>();

    public static FloatLayerManager getInstance() {
        return INSTANCE;
    }

    /** Opens a layer of the class that stays (PARAM_PERMANENT) until it is closed, unless one is open. */
    public synchronized void startPermanent(Class<? extends FloatLayerBase> layerClass) {
        for (FloatLayerBase layer : layers) {
            if (layer.getClass() == layerClass) {
                return;
            }
        }
        try {
            FloatLayerBase layer = layerClass.newInstance();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(FloatLayerBase.PARAM_PERMANENT, "true");
            layers.add(layer);
            try {
                layer.open(params);
            } catch (Exception e) {
                layers.remove(layer);
                throw e;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("SCREEN_FEEDBACK", e);
        }
    }

    /** Forgets a layer that closed. */
    public synchronized void remove(FloatLayerBase layer) {
        layers.remove(layer);
    }
}
