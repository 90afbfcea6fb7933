package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

/** Stand-in of the security SDK's set-up; 0 means done (the SDK's set-up may throw SecException). */
public interface IInitializeComponent {
    int initialize(Context context) throws SecException;
}
