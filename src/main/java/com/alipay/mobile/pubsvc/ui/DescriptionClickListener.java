package com.alipay.mobile.pubsvc.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.publiccore.client.model.OfficialAccountSetInfo;

/**
 * The account's name line: shows or hides the account's description (when it has one).
 */
final class DescriptionClickListener implements View.OnClickListener {
    final FunctionSettingActivity activity;
    final OfficialAccountSetInfo info;

    DescriptionClickListener(FunctionSettingActivity activity, OfficialAccountSetInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(info.desc)) {
            View description = activity.descriptionView;
            description.setVisibility(description.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
