package com.alipay.android.phone.o2o.comment.publish.model;

/**
 * Holds a comment text, a shop logo and name, and an ad payload of any type. The two-argument
 * constructor fills only scanComment and adData, leaving the shop fields null, and the no-argument
 * one leaves everything null.
 */
public class SuccessItem {
    /**
     * Typed as Object, so readers must cast it back to whatever type was stored.
     */
    private Object adData;
    private String scanComment;
    private String shopLogo;
    private String shopName;

    public SuccessItem(String comment, Object adData) {
        this.scanComment = comment;
        this.adData = adData;
    }

    public SuccessItem() {
    }

    public Object getAdData() {
        return this.adData;
    }

    public String getScanComment() {
        return this.scanComment;
    }

    public String getShopLogo() {
        return this.shopLogo;
    }

    public String getShopName() {
        return this.shopName;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public void setScanComment(String scanComment) {
        this.scanComment = scanComment;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
