/*
 * Serializable check-in result made of a success flag, an int status code and a message.
 */
package com.alipay.mobilelbs.rpc.checkin.resp;

import java.io.Serializable;

public class UserCheckInResponse implements Serializable {
    public String message;
    public int statusCode;
    public boolean success;
}
