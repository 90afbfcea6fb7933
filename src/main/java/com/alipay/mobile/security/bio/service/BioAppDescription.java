package com.alipay.mobile.security.bio.service;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One screen of a bio module and the check it serves: the bio type (100 face ...) and action, the
 * product, the activity's class name and the name it is looked up by; for a started check also
 * the server's token (bistoken), its config and extra properties.
 */
public class BioAppDescription implements Serializable {

    private int bioType;
    private int bioAction;
    private String productID;
    private String appName;
    private String appInterfaceName;
    private String bistoken;
    private String cfg;
    private String remoteURL;
    private boolean autoClose = true;
    private JSONObject fcSpecialData;
    private Map<String, String> extProperty = new HashMap<String, String>();
    /** The check's behaviour id, which its behaviour log carries. */
    private String tag;

    public int getBioType() {
        return bioType;
    }

    public void setBioType(int bioType) {
        this.bioType = bioType;
    }

    public int getBioAction() {
        return bioAction;
    }

    public void setBioAction(int bioAction) {
        this.bioAction = bioAction;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppInterfaceName() {
        return appInterfaceName;
    }

    public void setAppInterfaceName(String appInterfaceName) {
        this.appInterfaceName = appInterfaceName;
    }

    public String getBistoken() {
        return bistoken;
    }

    public void setBistoken(String bistoken) {
        this.bistoken = bistoken;
    }

    public String getCfg() {
        return cfg;
    }

    public void setCfg(String cfg) {
        this.cfg = cfg;
    }

    public String getRemoteURL() {
        return remoteURL;
    }

    public void setRemoteURL(String remoteURL) {
        this.remoteURL = remoteURL;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    /** The server's special data of a card check (its fcToken ...), may be null. */
    public JSONObject getFcSpecialData() {
        return fcSpecialData;
    }

    public void setFcSpecialData(JSONObject fcSpecialData) {
        this.fcSpecialData = fcSpecialData;
    }

    public Map<String, String> getExtProperty() {
        return extProperty;
    }

    public void setExtProperty(Map<String, String> extProperty) {
        this.extProperty = extProperty == null ? new HashMap<String, String>() : extProperty;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
