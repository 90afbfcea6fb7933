/*
 * Holds a validation outcome: a success flag and an error message.
 */
package com.alipay.asset.common;

public class ValidateResult {
    public String strErr;
    public boolean bRet;

    ValidateResult() {
        bRet = false;
        strErr = "";
    }
}
