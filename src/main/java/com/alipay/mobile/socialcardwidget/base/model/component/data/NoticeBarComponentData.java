package com.alipay.mobile.socialcardwidget.base.model.component.data;

public class NoticeBarComponentData extends ComponentData {
    public String mAction;
    public String mPrefix;
    public String mSuffix;
}
