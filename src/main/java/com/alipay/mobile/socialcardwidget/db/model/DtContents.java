package com.alipay.mobile.socialcardwidget.db.model;

public class DtContents {
    public String contentId;
    public String contentSource;
    public String contentType;
}
