/*
 * Contract for recording coded messages. Its overloads add a step name, text and extra key-value
 * pairs, and setters hold a unique ID and extra properties.
 */
package com.alipay.mobile.security.faceauth.model;

import java.util.Map;

public interface RecordService {

    public void write(int msgCode);

    public void write(int msgCode, String msg);

    public void write(int msgCode, String step, String msg);

    public void write(int msgCode, String step, String msg, Map<String, String> extMsg);

    public void setUniqueID(String uniqueID);

    public String getUniqueID();

    public void setExtProperty(Map<String, String> extProperty);
}
