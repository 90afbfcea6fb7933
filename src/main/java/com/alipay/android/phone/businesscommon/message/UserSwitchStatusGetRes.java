package com.alipay.android.phone.businesscommon.message;

import java.io.Serializable;

/**
 * The user's switch status.
 */
public class UserSwitchStatusGetRes implements Serializable {
    public Boolean success;
    public String resultCode;
    public String status;
}
