package com.lorrezo.android.o2o.reserve.model;

import android.view.View;

import com.lorrezo.android.block.IDelegateData;

/**
 * A list's error row: its title and subtitle, the error view's type (0 for the default) and what
 * a tap on it does (nothing when null).
 */
public class ErrorPageModel implements IDelegateData {
    public View.OnClickListener mRetryListener;
    public String mSubTitle;
    public String mTitle;
    public int mType;

    @Override
    public Object uniqueKey() {
        return null;
    }
}
