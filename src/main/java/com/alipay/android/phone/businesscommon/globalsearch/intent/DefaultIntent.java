/*
 * Adjusts search arguments only by setting the city-service flag in the intent to true. It holds
 * no state, so dispose does nothing.
 */
package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.content.Intent;

import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;

public class DefaultIntent extends BaseSearchArgs {
    @Override
    public void dispose() {
    }

    @Override
    public void parseIntent(Intent intent) {
        intent.putExtra(cityServiceKey, true);
    }
}
