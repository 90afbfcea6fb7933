/*
 * Fragment that only shows the fixed startup layout and keeps no state of its own.
 */
package com.alipay.mobile.nfc.ui.frgment;

import com.alipay.mobile.nfc.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


/**
 * 默认界面
 */
public class StartupFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_start_up, container, false);
    }
}
