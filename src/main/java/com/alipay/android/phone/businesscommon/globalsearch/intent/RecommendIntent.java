/*
 * Overwrites the intent's group id with "global_service" and sets a fixed hot word key, a
 * "recommend" home type and the close-suggestion flag. It holds no state, so dispose does nothing.
 */
package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.content.Intent;

import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;

public final class RecommendIntent extends BaseSearchArgs {
    @Override
    public final void dispose() {
    }

    @Override
    public final void parseIntent(Intent intent) {
        intent.putExtra(hotWordKey, "app_recommend");
        intent.putExtra("homeType", "recommend");
        intent.putExtra(groupIdKey, "global_service");
        intent.putExtra(closeSuggestKey, true);
    }
}
