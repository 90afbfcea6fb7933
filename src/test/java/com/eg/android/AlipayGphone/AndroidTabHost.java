package com.eg.android.AlipayGphone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost and its TabSpec keep the tabs in a list of their own (the
 * tab bar gets no indicators) and call the tab listener on every setCurrentTabByTag, also for the
 * tab that is current; these blank shadows (robolectric.properties) let Android's TabHost run as
 * on a device.
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
