package com.alibaba.idst.nls.internal.protocol;

/** Stand-in for the outside speech SDK's app and device header of a request (see NlsRequest). */
public class NlsRequestProto {
    public String app_id;
    public String app_user_id;
    public String device_id;
    public String device_timezone;
    public String device_system_locale;
    public String device_type;

    public void setApp_id(String v) {
        app_id = v;
    }

    public void setApp_user_id(String v) {
        app_user_id = v;
    }

    public void setDevice_id(String v) {
        device_id = v;
    }

    public void setDevice_timezone(String v) {
        device_timezone = v;
    }

    public void setDevice_system_locale(String v) {
        device_system_locale = v;
    }

    public void setDevice_type(String v) {
        device_type = v;
    }
}
