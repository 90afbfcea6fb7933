package com.alipay.mobile.security.bio.service;

import java.util.HashMap;

/** One ext service of a bio module: its class, the interface it is looked up by, extra facts. */
public class BioServiceDescription {

    private Class<?> clazz;
    private String interfaceName;
    private final HashMap<String, String> extMetaInfo = new HashMap<String, String>();

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public HashMap<String, String> getExtMetaInfo() {
        return extMetaInfo;
    }
}
