package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.content.Intent;

import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;

/** The community search: its results come with their group headers. */
public final class CommunityIntent extends BaseSearchArgs {
    @Override
    public final void dispose() {
    }

    @Override
    public final void parseIntent(Intent intent) {
        intent.putExtra(needHeaderKey, true);
    }
}
