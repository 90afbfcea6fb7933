/*
 * Holds one set of color-related login values as a plain mutable bean: a boolean orbit-hide flag
 * and eight string fields. Each field has one getter and one setter that read or write it
 * directly, with no checks, conversion or copying.
 */
package com.alipay.mobile.framework.service.ext.security.bean;

public class ColorInfo {
    /**
     * Defaults to false until its setter is called, so an unset bean reports the orbit as shown.
     */
    private boolean colorOrbitHide;
    private String  colorPwd;
    /**
     * The string fields start as null and stay null until set, so callers of their getters must
     * handle null.
     */
    private String    colorTime;
    private String    colorSkipStr;
    /**
     * Kept as a string rather than a number, and nothing here parses it.
     */
    private String    colorErrorNum;
    private String    colorId;
    private String    colorLoginId;
    private String    colorAppearMode;
    private String    colorFingerprintAuthInfo;

    public String getColorAppearMode() {
        return colorAppearMode;
    }
    public String getColorErrorNum() {
        return colorErrorNum;
    }
    public String getColorFingerprintAuthInfo() {
        return colorFingerprintAuthInfo;
    }
    public String getColorId() {
        return colorId;
    }
    public String getColorLoginId() {
        return colorLoginId;
    }
    /**
     * Returns false when setColorOrbitHide was never called, because the field keeps its boolean
     * default.
     */
    public boolean getColorOrbitHide() {
        return colorOrbitHide;
    }
    public String getColorPwd() {
        return colorPwd;
    }
    public String getColorSkipStr() {
        return colorSkipStr;
    }
    public String getColorTime() {
        return colorTime;
    }
    public void setColorAppearMode(String colorAppearMode) {
        this.colorAppearMode = colorAppearMode;
    }
    public void setColorErrorNum(String colorErrorNum) {
        this.colorErrorNum = colorErrorNum;
    }
    public void setColorFingerprintAuthInfo(String colorFingerprintAuthInfo) {
        this.colorFingerprintAuthInfo = colorFingerprintAuthInfo;
    }
    public void setColorId(String colorId) {
        this.colorId = colorId;
    }
    public void setColorLoginId(String colorLoginId) {
        this.colorLoginId = colorLoginId;
    }
    public void setColorOrbitHide(boolean colorOrbitHide) {
        this.colorOrbitHide = colorOrbitHide;
    }
    /**
     * The setters accept null and overwrite the previous value unconditionally, so a later call
     * always wins.
     */
    public void setColorPwd(String colorPwd) {
        this.colorPwd = colorPwd;
    }
    public void setColorSkipStr(String colorSkipStr) {
        this.colorSkipStr = colorSkipStr;
    }
    public void setColorTime(String colorTime) {
        this.colorTime = colorTime;
    }
    
}
