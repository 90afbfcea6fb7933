package com.alipay.android.phone.o2o.maya.widget;

/**
 * Hears a Maya layer being shown, hidden or closed (closed once; the listeners are then dropped).
 */
public interface MayaViewListener {

    void onShown(MayaView mayaView);

    void onHidden(MayaView mayaView);

    void onClose(MayaView mayaView);
}
