/*
 * Adds success, code and message to the inherited GwCommonRes fields, so both sets arrive
 * together.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

public class SupplyPassGwRes extends GwCommonRes implements Serializable {
    public String code;
    public String msg;
    public boolean success;
}
