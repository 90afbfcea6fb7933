/*
 * Overrides the default adjuster to set both the city-service flag and the header flag in the
 * intent to true.
 */
package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.content.Intent;

public final class LifeCommunityIntent extends DefaultIntent {
    @Override
    public final void parseIntent(Intent intent) {
        intent.putExtra(cityServiceKey, true);
        intent.putExtra(needHeaderKey, true);
    }
}
