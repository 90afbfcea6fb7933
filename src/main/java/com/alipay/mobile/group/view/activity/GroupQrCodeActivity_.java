/*
 * Generated subclass that binds the views and routes the annotated methods onto the UI thread.
 * onCreate routes listener registration to its own notifier while the base onCreate runs, then
 * sets the layout, which notifies onViewChanged. That method looks up each view by id and then
 * calls initPage. Each of the three callback overrides posts the base method to the UI thread and
 * drops it if the activity is finishing by then.
 */
package com.alipay.mobile.group.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobilecommunity.common.service.rpc.resp.CommunityCreateQrCodeResp;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupQrCodeActivity_ extends GroupQrCodeActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its listener and fires onViewChanged each time content is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onQrCodeCreated(final CommunityCreateQrCodeResp resp) {
        // Posted with no delay and an empty id; if the activity is finishing when it runs, the
        // response is ignored.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    GroupQrCodeActivity_.super.onQrCodeCreated(resp);
                }
            }
        }, 0L);
    }

    @Override
    public final void onQrCodeReady(final String path, final long expireTime) {
        // Same UI-thread posting as onQrCodeCreated, so the image load never starts on a closing
        // page.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    GroupQrCodeActivity_.super.onQrCodeReady(path, expireTime);
                }
            }
        }, 0L);
    }

    @Override
    public final void showSaveButton() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    GroupQrCodeActivity_.super.showSaveButton();
                }
            }
        }, 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration goes to viewNotifier only while super.onCreate runs; the previous notifier
        // is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so initPage runs at the end of onCreate
        // with the view fields assigned.
        setContentView(GroupResources.LayoutRes2.layout_group_qrcode);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every field is assigned before initPage, which reads them; an id missing from the layout
        // leaves its field null.
        saveButton = ((TextView) hasViews.findViewById(GroupResources.IdRes2.save_button));
        qrCodeLayout = ((APRelativeLayout) hasViews.findViewById(GroupResources.IdRes2.ll_qrcode));
        expireDateView = ((APTextView) hasViews.findViewById(GroupResources.IdRes2.expire_date));
        titleBar = ((APTitleBar) hasViews.findViewById(GroupResources.IdRes2.title_bar));
        iconView = ((APImageView) hasViews.findViewById(GroupResources.IdRes2.iv_icon));
        nameView = ((APTextView) hasViews.findViewById(GroupResources.IdRes2.tv_name));
        qrCodeView = ((APImageView) hasViews.findViewById(GroupResources.IdRes2.iv_qrcode));
        initPage();
    }

    /**
     * Each setContentView variant notifies viewNotifier after the base call, so views are rebound
     * whichever variant is used.
     */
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
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged(this);
    }
}
