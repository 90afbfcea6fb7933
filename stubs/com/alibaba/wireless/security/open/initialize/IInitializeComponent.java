package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

/** Stand-in of the security SDK's set-up; 0 means done. */
public interface IInitializeComponent {
    int initialize(Context context);
}
