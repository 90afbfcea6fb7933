package com.alipay.android.app.birdnest.util.jsplugin;

import com.alipay.android.app.template.JSPlugin;

/** The pages' "openPage"; its switch tells whether pages come from a debug package. */
public class InvokeOpenPagePlugin extends JSPlugin {
    /** Set by the template page while it shows pages of a debug package. */
    public static boolean PACKAGE_DEBUG = false;
}
