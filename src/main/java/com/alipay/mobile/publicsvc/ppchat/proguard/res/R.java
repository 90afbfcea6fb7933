package com.alipay.mobile.publicsvc.ppchat.proguard.res;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * The public account module's resource ids under the R name its search pages and list adapter
 * use: each type takes its constants from the module's ResourceIds.
 */
public final class R {
    private R() {
    }

    public static class dimen extends ResourceIds.Dimen {
    }

    public static class drawable extends ResourceIds.Drawable2 {
    }

    public static class id extends ResourceIds.Id {
    }

    public static class layout extends ResourceIds.Layout2 {
    }

    public static class string extends ResourceIds.StringRes2 {
    }
}
