/*
 * Stand-in for an outside certificate SDK's error codes (com.renlelio.SecureCredential.bean), which
 * no registry serves: turns the crypto core's code into the SDK's public code. The SDK's table is
 * not here, so a code passes unchanged (0 stays success).
 */
package com.renlelio.SecureCredential.bean;

public class SDKErrorCode {

    public static int conversionCode(int code) {
        return code;
    }
}
