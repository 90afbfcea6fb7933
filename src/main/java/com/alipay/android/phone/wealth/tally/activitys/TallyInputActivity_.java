/*
 * Wraps the input activity so that, once the layout is set, a page-open behaviour log is written
 * and a fresh basic input fragment is placed in the container. onCreate registers with its own
 * notifier and sets the layout after super.onCreate. The fragment therefore gets the flow object
 * already loaded from the bundle.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.fragment.TallyInputBasicFragment_;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyInputActivity_ extends TallyInputActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration goes to this instance's notifier while it is swapped in; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // By now super.onCreate has loaded the flow and isEdit, so onViewChanged sees their final
        // values.
        setContentView(R.layout.tally_input_main);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // 开始记一笔
        if (true == isEdit) {
            TallyUtil.logBehaviour("UC-JZB-C19",
                BehaviourIdEnum.OPENPAGE, null);
        } else {
            TallyUtil.logBehaviour("UC-JZB-C12",
                BehaviourIdEnum.OPENPAGE, null);
        }

        FragmentTransaction fTran = getSupportFragmentManager().beginTransaction();
        // 传递流水对象到Fragment
        basicFragment = new TallyInputBasicFragment_();
        basicFragment.tallyFlow = flow;
        // 替换内容
        fTran.replace(R.id.container_layout, basicFragment);
        // 是否允许状态丢失
        fTran.commitAllowingStateLoss();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }
}
