package com.alipay.mobile.android.mvp.scene.app.presenter;

import android.support.v4.app.Fragment;

/** The base of the local-services (o2o) fragments. */
public class O2oBaseFragment extends Fragment {
}
