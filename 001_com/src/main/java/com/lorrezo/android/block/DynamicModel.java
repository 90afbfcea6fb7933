package com.lorrezo.android.block;

public class DynamicModel {
    public boolean bizData;
    public String mShareData;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
}
