package com.ali.user.mobile.rpc.vo.mobilegw.register;

import java.io.Serializable;

/**
 * Result of the registration gateway's combined calls (the country code query ...).
 */
public class RegMixRes implements Serializable {
    /** The gateway's result status (2001, 3059 ...). */
    public Integer resultStatus;
    public String memo;
    /** The country code query's answer: the regions a phone number may be of. */
    public CountryCodeRes countryCodeRes;
}
