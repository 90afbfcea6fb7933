package com.alipay.android.msp.ui.views;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.msp.utils.BlockEditModeUtil;

/** An amount of the no-password amount page: it is chosen and saved. */
class FreeValueItemClickListener implements AdapterView.OnItemClickListener {

    private final MspSettingsPwdFreeValueFragment mFragment;

    FreeValueItemClickListener(MspSettingsPwdFreeValueFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] limits = mFragment.nopwdLimits;
        if (limits == null || position < 0 || position >= limits.length) {
            return;
        }
        BlockEditModeUtil.getInstance().updateNoPwdValue(limits[position]);
        mFragment.noPwdAdapter.setSelectedValue(String.valueOf(limits[position]));
        mFragment.noPwdAdapter.notifyDataSetChanged();
        mFragment.saveChangeData(new int[] {1});
    }
}
