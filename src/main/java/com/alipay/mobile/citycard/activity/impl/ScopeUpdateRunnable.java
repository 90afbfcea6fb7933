/*
 * Refreshes ScopeActivity from its cities list, choosing between the city list and a single scope
 * text depending on how many cities there are.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CityInfoModel;

final class ScopeUpdateRunnable implements Runnable {
    final ScopeActivity activity;

    ScopeUpdateRunnable(ScopeActivity scopeActivity) {
        this.activity = scopeActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        // A null or empty list leaves both views as they were.
        if (this.activity.cities == null || this.activity.cities.isEmpty()) {
            return;
        }
        // Two or more cities fill the adapter and show the list; exactly one city shows its scope
        // text and hides the list.
        if (this.activity.cities.size() > 1) {
            this.activity.adapter.items = this.activity.cities;
            this.activity.adapter.notifyDataSetChanged();
            this.activity.singleScopeText.setVisibility(View.GONE);
            this.activity.cityListLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.singleScopeText.setText(((CityInfoModel) this.activity.cities.get(0)).getScope());
            this.activity.cityListLayout.setVisibility(View.GONE);
            this.activity.singleScopeText.setVisibility(View.VISIBLE);
        }
    }
}
