package com.alipay.android.phone.discovery.o2o.search.model;

import com.lorrezo.android.block.IDelegateData;

/** A suggestion row made on the phone (the typed word itself), shown above the server's. */
public class SuggestFakeData implements IDelegateData {
    public String mRichWord;
    public String mSpm;
    public String mWord;

    @Override
    public Object uniqueKey() {
        return null;
    }
}
