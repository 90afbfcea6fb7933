/*
 * Logs which city the user picked in the apply screen's list, taking it from the card view's
 * current selection.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyVirtualCardActivity activity;

    CityItemClickListener(ApplyVirtualCardActivity applyVirtualCardActivity) {
        this.activity = applyVirtualCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int position, long id) {
        // The position and id arguments are not read; the name comes from
        // cardView.getSelectedCity(), and a null selection logs nothing.
        CityInfoModel info = this.activity.cardView
            .getSelectedCity();
        if (info != null) {
            LogAgentUtil2.logClick(LogAgentSeedEnum.APPLY_VIRTUAL_CARD, "item", info.getCityName());
        }
    }
}
