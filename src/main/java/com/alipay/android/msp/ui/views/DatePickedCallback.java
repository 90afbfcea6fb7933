package com.alipay.android.msp.ui.views;

import android.view.View;

import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.utils.RedDotUtil;

/** One of the main page's menu items: its red dot goes for its token and its address is opened. */
class DatePickedCallback implements View.OnClickListener {

    private final MspSettingsMainFragment mFragment;
    private final String mUrl;
    private final int mIndex;

    DatePickedCallback(MspSettingsMainFragment fragment, String url, int index) {
        mFragment = fragment;
        mUrl = url;
        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        if (MspSettingsMainFragment.isFastClick(mFragment)) {
            return;
        }
        String token = mFragment.viRedDotTokens[mIndex];
        if (token != null) {
            RedDotUtil.setClicked("viResult0", mIndex, token);
            mFragment.viRedDotTokens[mIndex] = null;
            if (mFragment.viRedDotViews[mIndex] != null) {
                mFragment.viRedDotViews[mIndex].setVisibility(View.GONE);
            }
        }
        EventAction open = new EventAction("openurl");
        open.setActionParams(new String[] {mUrl, "0"});
        mFragment.processEvent(open);
    }
}
