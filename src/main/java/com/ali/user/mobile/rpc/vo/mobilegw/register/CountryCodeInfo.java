/*
 * Describes one country entry, with its name, country code, domain, pinyin and a regular field,
 * all as strings.
 */
package com.ali.user.mobile.rpc.vo.mobilegw.register;

import java.io.Serializable;

public class CountryCodeInfo implements Serializable {
    public String country;
    public String countryCode;
    public String domain;
    public String pinyin;
    public String regular;
}
