/*
 * Renders one guide page from a layout id. newInstance stores the layout id and both listeners in
 * fields. onCreateView inflates the layout, attaches the start listener to the enter button of
 * guide_qianbao and keeps that page's image view, whose background destoryView clears. Only the
 * layout id is written to saved state under "id"; the listeners live in fields alone.
 */
package com.alipay.android.launcher.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.tablauncher.R;
import com.alipay.mobile.antui.basic.AUImageView;

public class StartGuideFragment extends Fragment implements StartAlipayCommon {

    private View.OnClickListener startListener;
    private View.OnClickListener cancelListener;
    /**
     * Zero means no layout was supplied, which makes onCreateView finish the hosting activity.
     */
    private int layoutId = 0;
    private View view = null;
    private ImageView image;

    public static StartGuideFragment newInstance(int layoutId, View.OnClickListener startListener, View.OnClickListener cancelListener) {            //静态工厂方法，创建一个fragment
        StartGuideFragment startGuideFragment = new StartGuideFragment();
        startGuideFragment.startListener = startListener;
        startGuideFragment.cancelListener = cancelListener;
        startGuideFragment.layoutId = layoutId;
        return startGuideFragment;
    }

    public void destoryView() {
        if (image != null) {
            image.setBackgroundDrawable(null);
        }
    }

    public StartGuideFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restores the layout id written by onSaveInstanceState when the fragment is recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("id")) {
            layoutId = savedInstanceState.getInt("id", 0);
        }

        // Finishes the activity and returns an empty placeholder view, because no page can be
        // drawn.
        if (layoutId == 0) {
            getActivity().finish();
            return new View(getActivity());
        }

        // Any inflation failure, including errors, closes the guide, and no view is returned.
        try {
            view = inflater.inflate(layoutId, null);
        } catch (Throwable e) {
            getActivity().finish();
            return null;
        }

        // Only the guide_qianbao page wires the enter button to startListener; the other two pages
        // just record their image view.
        if (layoutId == R.layout.guide_qianbao) {
            ((AUImageView) view.findViewById(R.id.enterAlipayButton)).setOnClickListener(startListener);
            image = (ImageView) view.findViewById(R.id.fragment_view5);
        } else if (layoutId == R.layout.guide_1) {
            image = (ImageView) view.findViewById(R.id.fragment_view1);
        } else if (layoutId == R.layout.guide_2) {
            image = (ImageView) view.findViewById(R.id.fragment_view2);
        }

        return view;            //根据不同的布局加载不同的资源
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", layoutId);
    }


}
