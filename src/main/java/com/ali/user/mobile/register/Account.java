package com.ali.user.mobile.register;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The account a registration goes on with: the phone number (or account), its region code ("+86"
 * ...) and region name, and where it came from (source, "registerUnion" when typed on the
 * register page).
 */
public class Account implements Serializable {

    private String countryCode;
    private String account;
    private String countryName;
    private String source;

    public Account(String account) {
        this(null, account, null);
    }

    public Account(String countryCode, String account, String countryName) {
        update(countryCode, account, countryName);
    }

    public void update(String countryCode, String account, String countryName) {
        this.countryCode = countryCode;
        this.account = account;
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAccount() {
        return account;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The account as a login id: mainland numbers plain, others as "code-number". */
    public String asAccount() {
        String code = countryCode == null ? "" : countryCode.replace("+", "");
        if (TextUtils.isEmpty(code) || "86".equals(code) || TextUtils.isEmpty(account)) {
            return account;
        }
        return code + "-" + account;
    }

    /** The account as shown: the region code before the number, when there is one. */
    public String accountForDisplay() {
        if (TextUtils.isEmpty(countryCode)) {
            return account;
        }
        return countryCode + " " + account;
    }
}
