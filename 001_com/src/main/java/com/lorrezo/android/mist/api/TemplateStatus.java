package com.lorrezo.android.mist.api;

public class TemplateStatus {
    public static com.lorrezo.android.mist.api.TemplateStatus ADD;
    public static com.lorrezo.android.mist.api.TemplateStatus EXIST;
    public static com.lorrezo.android.mist.api.TemplateStatus FAIL;
    public static com.lorrezo.android.mist.api.TemplateStatus UPDATE;
}
