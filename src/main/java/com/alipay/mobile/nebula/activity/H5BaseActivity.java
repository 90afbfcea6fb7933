package com.alipay.mobile.nebula.activity;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/** The base of the container's screens: a framework activity that shows H5 pages. */
public class H5BaseActivity extends BaseActivity {
}
