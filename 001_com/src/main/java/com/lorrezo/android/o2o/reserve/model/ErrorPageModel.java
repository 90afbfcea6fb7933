package com.lorrezo.android.o2o.reserve.model;

public class ErrorPageModel {
    public String mRetryListener;
    public String mSubTitle;
    public String mTitle;
    public String mType;
}
