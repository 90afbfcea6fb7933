package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;
import java.util.Map;

/**
 * The base facts of one pass as the pass RPCs send them; displayInfo and headFields are JSON
 * strings that AlipassInfo parses.
 */
public class PassBaseInfo implements Serializable {
    public String passId;
    public String partnerId;
    public String type;
    public String childType;
    public String templateId;
    public String status;
    public String presentStatus;
    public String logoText;
    public String secondLogoText;
    public String discountContent;
    public String displayTitle;
    public String displayInfo;
    public String headFields;
    public Map<String, String> extInfo;
    public String gmtCreate;
    public String gmtModified;
    public String relationId;
    public String serialNumber;
    public String presentUserName;
    public String formatVersion;
    public String useLimitDesc;
}
