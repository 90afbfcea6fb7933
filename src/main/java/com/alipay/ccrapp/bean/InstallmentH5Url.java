package com.alipay.ccrapp.bean;

/**
 * The instalment pages' addresses, read as JSON from the config "installment_h5_url": the index,
 * list, result and BOC modal pages.
 */
public class InstallmentH5Url {
    private String indexUrl;
    private String listUrl;
    private String resultUrl;
    private String bocModalUrl;

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getBocModalUrl() {
        return bocModalUrl;
    }

    public void setBocModalUrl(String bocModalUrl) {
        this.bocModalUrl = bocModalUrl;
    }
}
