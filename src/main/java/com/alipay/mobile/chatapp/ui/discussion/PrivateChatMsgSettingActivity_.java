/*
 * Builds the settings screen for a one-to-one chat as a subclass that wires views and startup work
 * around the parent activity. onCreate makes this object's notifier current, registers this
 * activity with it and runs the parent onCreate, then restores the previous notifier and sets the
 * layout. Each setContentView overload tells the notifier, which calls onViewChanged. That call
 * binds the report, clear-history and blacklist rows, gets RPC proxies, attaches listeners and
 * queues a profile query off the UI thread. Every method first hands the call to PatchProxy and
 * skips its own body when a patch reports it handled it.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.rpc.ScocialInfoQueryRpc;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateChatMsgSettingActivity_ extends PrivateChatMsgSettingActivity implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Owned by this instance: onCreate registers this activity into it, and each setContentView
     * overload calls notifyViewChanged on it, which leads to onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier;

    public PrivateChatMsgSettingActivity_() {
        this.viewChangedNotifier = new OnViewChangedNotifier();
    }

    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Makes this notifier the current one so the registration below goes into it; the
            // previous notifier is kept so it can be put back after the parent onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                // If a patch handles the init_ step, this activity is not registered, so
                // setContentView will not lead to onViewChanged.
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Runs after super.onCreate and after the previous notifier is restored. It triggers
            // onViewChanged, which needs contactAccount already set and finishes the activity when
            // it is null.
            setContentView((int) R.layout.private_chat_setting);
        }
    }

    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            this.reportTable = (APTableView) hasViews.findViewById(R.id.report);
            this.clearHistoryTable = (APTableView) hasViews.findViewById(R.id.clear_chat_history);
            this.blackListTable = (APRadioTableView) hasViews.findViewById(R.id.black_list);
            // The view-event setup is checked against the parent class's patch redirect, so a
            // patch on the parent can take over everything below.
            if (!PatchProxy.proxy(new Object[0], this, PrivateChatMsgSettingActivity.patchRedirect, false, "initViewEvent()", new Class[0], Void.TYPE).isSupported) {
                // Without an account there is nothing to configure, so the activity finishes and
                // the error is logged before any RPC proxy or listener is set.
                if (this.contactAccount == null) {
                    finish();
                    LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", "no account parameters");
                    return;
                }
                RpcService service = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                this.relationService = (AlipayRelationManageService) service.getRpcProxy(AlipayRelationManageService.class);
                this.profileQueryRpc = (ScocialInfoQueryRpc) service.getRpcProxy(ScocialInfoQueryRpc.class);
                // The switch starts from the account's blacked flag.
                this.blackListTable.showToggleButton(this.contactAccount.blacked);
                this.blackListTable.setOnSwitchListener(new BlackListSwitchListener(this));
                this.clearHistoryTable.setOnClickListener(new ClearHistoryClickListener(this));
                this.reportTable.setOnClickListener(new ReportClickListener(this));
                if (!PatchProxy.proxy(new Object[0], this, PrivateChatMsgSettingActivity.patchRedirect, false, "requestProfileRpc()", new Class[0], Void.TYPE).isSupported) {
                    // The profile query runs through BackgroundExecutor, off the UI thread, unless
                    // a patch handles requestProfileRpc.
                    BackgroundExecutor.execute(new QueryProfileRunnable(this));
                }
            }
        }
    }

    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, patchRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResID);
            // Notifying only after the layout is set lets onViewChanged find the row views by id;
            // the two overloads below follow the same order.
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, patchRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }
}
