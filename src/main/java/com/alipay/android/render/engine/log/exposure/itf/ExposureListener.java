package com.alipay.android.render.engine.log.exposure.itf;

import android.view.View;

/**
 * A view (or card) whose parts are tracked for exposure: it gives the view of each exposure key
 * and is told when that view has been seen.
 */
public interface ExposureListener {
    View getView(String exposureId);

    void onExposure(String exposureId);
}
