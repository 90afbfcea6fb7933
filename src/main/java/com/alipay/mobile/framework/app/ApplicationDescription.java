package com.alipay.mobile.framework.app;

import java.util.HashMap;
import java.util.Map;

/**
 * What the framework knows of an app id: the MicroApplication class that serves it (a row of the
 * framework's table), or the engine type whose engine creates it.
 */
public class ApplicationDescription {

    private String mAppId;
    private String mClassName;
    private String mEngineType;
    private String mName;
    private final Map<String, String> mExtProperties = new HashMap<String, String>();

    public ApplicationDescription() {
    }

    public ApplicationDescription(String appId, String className) {
        mAppId = appId;
        mClassName = className;
    }

    public String getAppId() {
        return mAppId;
    }

    public ApplicationDescription setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public String getClassName() {
        return mClassName;
    }

    public ApplicationDescription setClassName(String className) {
        mClassName = className;
        return this;
    }

    /** Every app is built into the program, so its classes come from the program's class loader. */
    public ClassLoader getClassLoader() {
        return ApplicationDescription.class.getClassLoader();
    }

    public String getEngineType() {
        return mEngineType;
    }

    public ApplicationDescription setEngineType(String engineType) {
        mEngineType = engineType;
        return this;
    }

    public String getName() {
        return mName;
    }

    public ApplicationDescription setName(String name) {
        mName = name;
        return this;
    }

    public String getExtProperty(String key) {
        return mExtProperties.get(key);
    }

    public void setExtProperty(String key, String value) {
        mExtProperties.put(key, value);
    }

    @Override
    public String toString() {
        return "ApplicationDescription{appId=" + mAppId + ", className=" + mClassName + ", engineType="
                + mEngineType + "}";
    }
}
