/*
 * Maps an arbitrary object to a link id string.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import android.support.annotation.Keep;

@Keep
public interface IFLLinkIdProvider {
    public String getLinkIdByObject(Object target);
}
