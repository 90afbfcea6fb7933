package com.lorrezo.android.asyncdisplay.node;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callbacks for surface lifecycle events.
 */
interface Surface$Callback {
    /**
     * Always String.class, because the condition is constantly true.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * Each callback receives the surface that raised the event.
     */
    void onSurfaceCreated(Surface view);

    void onSurfaceChanged(Surface view);

    /**
     * Called after the surface has been rendered.
     * @param view
     */
    void onSurfaceRendered(Surface view);

    void onSurfaceDestroyed(Surface view);

}
