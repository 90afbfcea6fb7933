/*
 * Resolves a link id by asking primary, then secondary, and finally falling back to a stable id of
 * the object itself. Either provider may be left null and is then skipped.
 */
package com.alipay.android.phone.fulllinktracker.lifecycle;

import com.alipay.android.phone.fulllinktracker.lifecycle.util.MicroAppUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLinkIdProvider;

/**
 * The 1st one has high priority.
 *
 */
public final class CompositeLinkIdProvider implements IFLLinkIdProvider {

    public IFLLinkIdProvider primary;
    public IFLLinkIdProvider secondary;

    @Override
    public final String getLinkIdByObject(Object object) {
        String result = null;
        if (primary != null) {
            result = primary.getLinkIdByObject(object);
        }
        // Only null falls through; an empty string from primary is returned as it is.
        if (result == null && secondary != null) {
            result = secondary.getLinkIdByObject(object);
        }
        if (result == null) {
            result = MicroAppUtils.stableIdOf(object);
        }
        return result;
    }

}
