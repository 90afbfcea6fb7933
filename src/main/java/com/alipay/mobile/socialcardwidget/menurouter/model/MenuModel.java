package com.alipay.mobile.socialcardwidget.menurouter.model;

public class MenuModel {
    public String action;
    public String type;
}
