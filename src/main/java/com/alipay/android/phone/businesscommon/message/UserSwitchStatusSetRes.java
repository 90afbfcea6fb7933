package com.alipay.android.phone.businesscommon.message;

import java.io.Serializable;

/**
 * Answer of setting the user's switch status.
 */
public class UserSwitchStatusSetRes implements Serializable {
    public Boolean success;
    public String resultCode;
}
