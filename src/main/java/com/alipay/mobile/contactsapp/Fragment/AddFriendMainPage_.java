/*
 * Subclass that inflates the add_friend_main_page layout, binds the annotated fields of
 * AddFriendMainPage and then calls init. onCreate installs this object's notifier only around
 * super.onCreate, so the listener registered there goes to this fragment's notifier, and the
 * previous one is restored afterwards. onViewCreated fires that notifier, which calls
 * onViewChanged to look up each view in rootView.
 */
package com.alipay.mobile.contactsapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.contactsapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendMainPage_ extends AddFriendMainPage
    implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has set rootView, so binding only works after the view
        // exists.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout itself only when the superclass returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.add_friend_main_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scanCodeLayout = (APLinearLayout) hasViews.findViewById(R.id.scancode);
        phoneContactTableView = (AUDoubleTitleListItem) hasViews.findViewById(R.id.phonecontact_TableView);
        searchInputBox = (AUSearchInputBox) hasViews.findViewById(R.id.add_friend_searchArea);
        zhiCodeLayout = (APLinearLayout) hasViews.findViewById(R.id.zhicode);
        publicTableView = (AUDoubleTitleListItem) hasViews.findViewById(R.id.public_TableView);
        scanTableView = (AUDoubleTitleListItem) hasViews.findViewById(R.id.scan_TableView);
        ftfTableView = (AUDoubleTitleListItem) hasViews.findViewById(R.id.ftf_TableView);
        // Called last because initView dereferences every field bound above.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
