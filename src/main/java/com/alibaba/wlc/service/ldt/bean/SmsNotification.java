/*
 * Plain message for sending an SMS of one Type to a phone, with free-form data values. VERIFY_CODE
 * is the only Type.
 */
package com.alibaba.wlc.service.ldt.bean;

import java.util.Map;

public class SmsNotification {

    public Type type;

    public String phone;

    public Map<String, Object> data;

    public static enum Type {

        VERIFY_CODE;

    }
}
