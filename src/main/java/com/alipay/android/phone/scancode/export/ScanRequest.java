package com.alipay.android.phone.scancode.export;

/**
 * What a caller asks the scan app for: the kind of code, the texts on the scan page, an action
 * link, and where the result goes.
 */
public class ScanRequest {

    /** The kind of code to scan for; its value is the "scanType" the scan app reads. */
    public enum ScanType {
        QRCODE("qr"),
        BARCODE("bar");

        private final String value;

        ScanType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String sourceId;
    private String scanType;
    private String dataType;
    private String callBackUrl;
    private String viewText;
    private String mTitleText;
    private String mActionText;
    private String mActionUrl;
    private String actionConfig;
    private String extra;
    private String charset;
    private boolean notSupportAlbum;

    public ScanRequest setScanType(ScanType type) {
        this.scanType = type == null ? null : type.getValue();
        return this;
    }

    public String getScanType() {
        return scanType;
    }

    public ScanRequest setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public String getSourceId() {
        return sourceId;
    }

    public ScanRequest setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }

    public String getDataType() {
        return dataType;
    }

    public ScanRequest setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
        return this;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public ScanRequest setViewText(String viewText) {
        this.viewText = viewText;
        return this;
    }

    public String getViewText() {
        return viewText;
    }

    public ScanRequest setmTitleText(String titleText) {
        this.mTitleText = titleText;
        return this;
    }

    public String getmTitleText() {
        return mTitleText;
    }

    public ScanRequest setmActionText(String actionText) {
        this.mActionText = actionText;
        return this;
    }

    public String getmActionText() {
        return mActionText;
    }

    public ScanRequest setmActionUrl(String actionUrl) {
        this.mActionUrl = actionUrl;
        return this;
    }

    public String getmActionUrl() {
        return mActionUrl;
    }

    public ScanRequest setActionConfig(String actionConfig) {
        this.actionConfig = actionConfig;
        return this;
    }

    public String getActionConfig() {
        return actionConfig;
    }

    public ScanRequest setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public ScanRequest setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    public ScanRequest setNotSupportAlbum(boolean notSupportAlbum) {
        this.notSupportAlbum = notSupportAlbum;
        return this;
    }

    public boolean getNotSupportAlbum() {
        return notSupportAlbum;
    }
}
