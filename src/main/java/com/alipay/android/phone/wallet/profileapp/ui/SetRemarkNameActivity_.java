/*
 * Subclass that binds the views of SetRemarkNameActivity before that class's setup runs. onCreate
 * routes view-change notifications to this instance and then sets the remark-name layout. Setting
 * the layout notifies onViewChanged, which looks up thirteen views by id into inherited fields and
 * then calls initData.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetRemarkNameActivity_ extends SetRemarkNameActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * This instance's notifier replaces the current one only while super.onCreate runs, which is
     * when this activity registers as its listener; the earlier notifier is put back afterwards.
     */
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so every inherited view field is assigned by onViewChanged
        // once this layout is in place.
        setContentView(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.LayoutResources.layout_set_remark_name);
    }

    public final void onViewChanged(HasViews view) {
        // Every field is assigned before initData runs, so initData can use any of them; a view
        // missing from the layout leaves its field null.
        topDivider = (APView) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.top_inputbox_divide);
        phoneNumAddTitle = (APTextView) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.phone_num_add_title);
        contactNameLayout = (APRelativeLayout) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.rl_use_contact_name);
        remarkDescInput = (APButtonInputBox) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.remardDesc);
        phoneNoHint = (APTextView) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.tv_contact_phoneNo_hint);
        tagTableView = (APTableView) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.set_tag_tableView);
        remarkNameInput = (APButtonInputBox) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.remarkNameEdit);
        phoneNoLayout = (APRelativeLayout) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.rl_use_contact_phoneNo);
        contactNameHint = (APTextView) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.tv_contact_name_hint);
        setButton = (APButton) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.bt_set);
        addPhoneNumLayout = (APLinearLayout) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.addPhoneNumLayout);
        setPhoneNoButton = (APButton) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.bt_set_phoneNo);
        titleBar = (APTitleBar) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.title_bar);
        // Runs each time content is set, because every setContentView overload notifies this
        // listener.
        initData();
    }

    /**
     * Each overload sets the content first and notifies second, so the lookups in onViewChanged
     * see the new views.
     */
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        viewChangedNotifier.notifyViewChanged(this);
    }

}
