/*
 * Handles taps on the agent-pay icon by logging a click event, then passing the held activity to
 * PARequestForPayActivity's static changeAgentPayIcon, which switches the icon.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.view.View;

import com.alipay.android.phone.personalapp.payanotherapp.util.LogAgentUtil;

final class AgentPayIconClickListener implements View.OnClickListener {
    private final PARequestForPayActivity activity;

    AgentPayIconClickListener(final PARequestForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        LogAgentUtil.logClick("changeAgentPayView", "findAgentPayView", "changeIcon");

        PARequestForPayActivity.changeAgentPayIcon(activity);
    }
}
