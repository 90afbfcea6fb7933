/*
 * Adjusts search arguments by setting the header flag in the intent to false. It holds no state,
 * so dispose has nothing to release.
 */
package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.content.Intent;

import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;

public final class DiscMapIntent extends BaseSearchArgs {
    @Override
    public final void dispose() {
    }

    @Override
    public final void parseIntent(Intent intent) {
        intent.putExtra(needHeaderKey, false);
    }
}
