package com.alipay.android.phone.businesscommon.message;

import java.io.Serializable;

/**
 * Sets the user's switch status; params is the JSON of the switches to set.
 */
public class UserSwitchStatusSetReq implements Serializable {
    public String params;
}
