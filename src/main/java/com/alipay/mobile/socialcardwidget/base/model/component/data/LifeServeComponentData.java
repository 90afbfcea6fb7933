package com.alipay.mobile.socialcardwidget.base.model.component.data;

public class LifeServeComponentData extends ComponentData {
    public String mAction;
    public String mImage;
    public String mLabelColor;
    public String mLabelText;
    public String mSubTitle;
    public String mSubTitleLogo;
    public String mThirdTitle;
    public String mTitle;
}
