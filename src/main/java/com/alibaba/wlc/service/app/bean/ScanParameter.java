package com.alibaba.wlc.service.app.bean;

import java.io.Serializable;

/**
 * One item of a scan request (ScanRequest.params); a request copies its items when it is cloned.
 */
public class ScanParameter implements Cloneable, Serializable {

    @Override
    public ScanParameter clone() throws CloneNotSupportedException {
        return (ScanParameter) super.clone();
    }
}
