/*
 * Subclass of PublicDetailActivity that binds its view fields after the layout is set and moves
 * work onto threads. onCreate registers this activity with its own view-change notifier and then
 * sets the layout. Every setContentView call notifies it, and onViewChanged looks up each view by
 * ID, then calls initViews. The UI methods are queued on the main thread and the request and load
 * methods run on a background executor, each wrapped in a task object.
 */
package com.alipay.mobile.publicappdetail.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.res.IdRes;
import com.alipay.mobile.publicsvc.ppchat.proguard.res.LayoutRes;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublicDetailActivity_
    extends PublicDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PublicDetailActivity_() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registering while the private notifier is installed ties this activity to it. Restoring
        // the previous notifier afterwards leaves the shared static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The view fields are still unset during the parent's onCreate, since binding happens only
        // when the layout is set below.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(LayoutRes.public_detail_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each setContentView variant notifies after the parent call, so the fields are bound
        // again and initViews runs again every time the content changes.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an ID absent from the current layout, so a field can be
        // null if a different layout is set.
        followCountText = ((TextView) hasViews.findViewById(IdRes.follow_count));
        cannotAddHitText = ((TextView) hasViews.findViewById(IdRes.cannot_add_hit_text));
        lookHisMsgView = ((APTableView) hasViews.findViewById(IdRes.look_his_msg));
        avatarImage = ((ImageView) hasViews.findViewById(IdRes.detail_avatar));
        nameText = ((TextView) hasViews.findViewById(IdRes.detail_name));
        buttonLayout = ((LinearLayout) hasViews.findViewById(IdRes.detail_button_layout));
        titleBar = ((APTitleBar) hasViews.findViewById(IdRes.pp_tbDetail));
        jumpingLayout = ((RelativeLayout) hasViews.findViewById(IdRes.rl_jumping));
        followCountLayout = ((LinearLayout) hasViews.findViewById(IdRes.follow_count_layout));
        cannotAddHitTextLayout = ((LinearLayout) hasViews.findViewById(IdRes.cannot_add_hit_text_layout));
        scrollView = ((ScrollView) hasViews.findViewById(IdRes.pp_detail_scroll_view));
        addButton = ((Button) hasViews.findViewById(IdRes.add_button));
        toViewButton = ((Button) hasViews.findViewById(IdRes.to_view_button));
        detailLine = hasViews.findViewById(IdRes.detail_line);
        descText = ((TextView) hasViews.findViewById(IdRes.detail_desc));
        noNetResultView = ((APFlowTipView) hasViews.findViewById(IdRes.pp_noNetResult));
        // Runs only after every field above is assigned, so initViews can use them.
        initViews();
    }

    @Override
    public final void refreshViews() {
        // Queued on the UI thread with an empty ID and no delay, so the call returns at once and
        // the refresh runs later on that thread.
        UiThreadExecutor.runTask("", new RefreshViewsTask(this), 0L);
    }

    @Override
    public final void showDetail(String account, String openId, String logonId, String name, String head, int bizInfoLength, String bizInfo) {
        UiThreadExecutor.runTask("", new ShowDetailTask(this, account, openId, logonId, name, head, bizInfoLength, bizInfo), 0L);
    }

    @Override
    public final void handlePublicResult(PublicResult result) {
        UiThreadExecutor.runTask("", new HandlePublicResultTask(this, result), 0L);
    }

    @Override
    public final void requestPublicInfo(String account, String debugInfo) {
        // The request runs off the calling thread, and the method returns before it finishes; the
        // empty strings are passed to the task unchanged.
        BackgroundExecutor.execute(new RequestPublicInfoTask(this, "", "", account, debugInfo));
    }

    @Override
    public final void performPublicAction(String account, String debugInfo) {
        BackgroundExecutor.execute(new PerformPublicActionTask(this, "", "", account, debugInfo));
    }

    @Override
    public final void requestPublicDetail(String account, String debugInfo) {
        BackgroundExecutor.execute(new RequestPublicDetailTask(this, "", "", account, debugInfo));
    }

    @Override
    public final void loadInBackground() {
        BackgroundExecutor.execute(new LoadInBackgroundTask(this, "", ""));
    }

}
