/*
 * Snapshots identity fields for the behaviour log from the shared BioAppDescription at
 * construction time.
 */
package com.alipay.bis.upload.model;

import com.alipay.mobile.security.bio.handwriting.data.DataProcessor;
import com.alipay.mobile.security.bio.service.BioAppDescription;

public class BisBehavToken {

    /* bistoken*/
    public String token;

    /* 业务 id，取自 bistoken*/
    public String bizid;

    /* uid*/
    public String uid;

    /* 生物识别类型*/
    public int type;

    /* 采样模式，取自 bioAction*/
    public int sampleMode;

    /* app 标识*/
    public String appid;

    /* 行为追踪id */
    public String behid;

    /* verify id  */
    public String verifyid;

    /* apdid*/
    public String apdid;

    /* 验证token*/
    public String vtoken;

    /**
     * Reads DataProcessor's current app description with no null check, so it must be available
     * before construction. Ext property values are cast to String, so a non-String value throws
     * ClassCastException here.
     */
    public BisBehavToken() {
        BioAppDescription bioAppDescription =DataProcessor.getInstance().getBioAppDescription();
        this.token = bioAppDescription.getBistoken();
        this.type = bioAppDescription.getBioType();
        // sampleMode is copied from the bio action, and type from the bio type.
        this.sampleMode = bioAppDescription.getBioAction();
        this.uid = (String) bioAppDescription.getExtProperty().get("userid");
        this.apdid = (String) bioAppDescription.getExtProperty().get("APDID");
        this.appid = (String) bioAppDescription.getExtProperty().get("appid");
        this.behid = bioAppDescription.getTag();
        // bizid receives the whole bistoken, the same value as token.
        this.bizid = bioAppDescription.getBistoken();
        this.verifyid = (String) bioAppDescription.getExtProperty().get("verifyid");
        // vtoken comes from the "TOKEN_ID" key, and verifyid from "verifyid".
        this.vtoken = (String) bioAppDescription.getExtProperty().get("TOKEN_ID");
    }
}
