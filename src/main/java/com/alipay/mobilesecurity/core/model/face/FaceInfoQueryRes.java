/*
 * Face settings result carrying click URL and text strings plus boolean display and state flags.
 */
package com.alipay.mobilesecurity.core.model.face;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * FaceInfoQueryRes
 */
public class FaceInfoQueryRes extends MobileSecurityResult implements Serializable {
    public boolean showClick;

    public String  clickUrl;

    public String  clickLetter;

    public String  baoxianLetter;

    /**
     * Like showClick, these five flags start false, so an unfilled response reports every switch
     * hidden and off.
     */
    public boolean showFaceLoginSwitch = false;

    public boolean faceLoginOpen       = false;

    public boolean showFaceO2OSwitch   = false;

    public boolean faceO2OOpen         = false;

    public boolean faceCollected       = false;
}
