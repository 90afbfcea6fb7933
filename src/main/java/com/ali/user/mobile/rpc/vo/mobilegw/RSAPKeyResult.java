/*
 * Holds the two strings of an RSA key result, which AliuserRSAHandler caches after its first
 * fetch.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

public class RSAPKeyResult implements Serializable {
    public String rsaPK;
    public String rsaTS;
}
