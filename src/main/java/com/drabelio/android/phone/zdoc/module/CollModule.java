package com.drabelio.android.phone.zdoc.module;

import java.io.Serializable;

/**
 * How one page is collected: the document type and page number, the screen layout (uiType), the
 * recognition type, the scan timeout in seconds and how many retries are allowed.
 */
public class CollModule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String docType;
    private int pageNo;
    private int uiType;
    private String algoType;
    private int scanTimeout;
    private int retryLimit;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getAlgoType() {
        return algoType;
    }

    public void setAlgoType(String algoType) {
        this.algoType = algoType;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public void setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }
}
