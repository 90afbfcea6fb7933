package com.alipay.mobile.socialcardwidget.base.model.component.data;

public class TmallPayComponentData extends ComponentData {
    public String mAction;
    public String mImageUrl;
    public String mSubTitle;
    public String mTitle;
}
