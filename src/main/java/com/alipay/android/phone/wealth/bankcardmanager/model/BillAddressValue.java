package com.alipay.android.phone.wealth.bankcardmanager.model;

import android.os.Bundle;

/**
 * A bill address as the bill address page edits it: the district picked (country, province, city
 * and their codes) and the address, post code and phone number typed. It goes to and from the page
 * as a bundle, one entry a field under the field's name.
 */
public class BillAddressValue {
    public String country;
    public String province;
    public String city;
    public String countryCode;
    public String provinceCode;
    public String address;
    public String postCode;
    public String phoneNo;

    public static Bundle toBundle(BillAddressValue value) {
        Bundle bundle = new Bundle();
        bundle.putString("country", value.country);
        bundle.putString("province", value.province);
        bundle.putString("city", value.city);
        bundle.putString("countryCode", value.countryCode);
        bundle.putString("provinceCode", value.provinceCode);
        bundle.putString("address", value.address);
        bundle.putString("postCode", value.postCode);
        bundle.putString("phoneNo", value.phoneNo);
        return bundle;
    }

    public static BillAddressValue fromBundle(Bundle bundle) {
        BillAddressValue value = new BillAddressValue();
        value.country = bundle.getString("country");
        value.province = bundle.getString("province");
        value.city = bundle.getString("city");
        value.countryCode = bundle.getString("countryCode");
        value.provinceCode = bundle.getString("provinceCode");
        value.address = bundle.getString("address");
        value.postCode = bundle.getString("postCode");
        value.phoneNo = bundle.getString("phoneNo");
        return value;
    }
}
