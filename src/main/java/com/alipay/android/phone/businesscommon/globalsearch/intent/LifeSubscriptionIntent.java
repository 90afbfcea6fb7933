/*
 * Sets a fixed hot word key, a "recommend" home type and a query hint read from the held
 * activity's string resources.
 */
package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;

public final class LifeSubscriptionIntent extends BaseSearchArgs {
    private Activity activity;

    public LifeSubscriptionIntent(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispose() {
        this.activity = null;
    }

    @Override
    public final void parseIntent(Intent intent) {
        intent.putExtra(hotWordKey, "advice_hotword_shenghuohao");
        // Needs the activity still set, so parseIntent must run before dispose. A null activity
        // throws here.
        intent.putExtra(queryHintKey, this.activity.getString(SearchResourceIds.StringIds.hint_lift));
        intent.putExtra("homeType", "recommend");
    }
}
