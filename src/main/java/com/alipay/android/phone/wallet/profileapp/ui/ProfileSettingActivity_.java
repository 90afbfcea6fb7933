/*
 * Generated subclass of the profile settings activity that only binds views. onCreate installs a
 * view-change notifier, runs the parent's onCreate, restores the earlier notifier, and then sets
 * the settings layout. Setting the layout fires onViewChanged, which looks up each switch, list
 * item and the delete button by id and then calls initViews. Unlike the other generated
 * activities, it moves no calls between threads.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.commonui.widget.APButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileSettingActivity_ extends ProfileSettingActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before registering, and it is restored before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // All widget fields remain null until this call triggers onViewChanged.
        this.setContentView(ProfileAppResources.LayoutResources.profile_setting);
    }

    /**
     * A view missing from the layout leaves its field null, and a view of another type fails the
     * cast. initViews runs only after every field has been assigned.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.starSwitch = (SpecialSpecAUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_setStar);
        this.hideMomentsSwitch = (SpecialSpecAUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_notAllowWatchMyDynamic);
        this.transferRecordItem = (SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_transferRecord);
        this.remarkItem = (SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_remarkName);
        this.addBlackSwitch = (SpecialSpecAUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_addBlack);
        this.hideRealNameSwitch = (SpecialSpecAUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_notAllowWatchMyRealName);
        this.reportItem = (SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_report);
        this.recommendItem = (SpecialSpecAUSingleTitleListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_recommend2Friend);
        this.deleteButton = (APButton) hasViews.findViewById(ProfileAppResources.IdResources.set_delete);
        this.watchHisDynamicSwitch = (SpecialSpecAUSwitchListItem) hasViews.findViewById(ProfileAppResources.IdResources.set_notWatchHisDynamic);
        this.initViews();
    }

    /**
     * Each overload notifies after the parent has set the content, so views are rebound whichever
     * overload is used.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }
}
