package com.alipay.livetradeprod.core.model.base;

import java.io.Serializable;

/** The common part of the on-site pay server's answers: success, result code and its text. */
public class OnsiteBaseRes implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDes;
}
