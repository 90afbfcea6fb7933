package com.alipay.android.phone.discovery.o2o.search.model;

public class SuggestFakeData {
    public String mRichWord;
    public String mSpm;
    public String mWord;
}
