package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.beehive.cityselect.ui.ProvinceCityListActivity_;

/**
 * The district row opens the region page with the district held; the page's pick comes back to
 * the bill address page's onActivityResult under the same "location_*" keys.
 */
final class DistrictClickListener implements View.OnClickListener {
    final BillAddressActivity activity;

    DistrictClickListener(BillAddressActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ProvinceCityListActivity_.class);
        intent.putExtra("location_country", this.activity.addressValue.country);
        intent.putExtra("location_province", this.activity.addressValue.province);
        intent.putExtra("location_city", this.activity.addressValue.city);
        this.activity.startActivityForResult(intent, 1);
    }
}
