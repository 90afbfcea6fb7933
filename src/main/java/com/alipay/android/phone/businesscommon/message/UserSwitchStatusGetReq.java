package com.alipay.android.phone.businesscommon.message;

import java.io.Serializable;

/**
 * Request of the user's switch status (no parameters: the user is the caller).
 */
public class UserSwitchStatusGetReq implements Serializable {
}
