/*
 * Subclass that wires up view setup and moves sendBatchAddRpc onto a background executor. onCreate
 * registers this object with an OnViewChangedNotifier, and each setContentView fires
 * onViewChanged. onViewChanged reads addBatch, title and batchFriends from the intent extras. When
 * addBatch is set, it builds the input dialog, prefilled with a line carrying the user's display
 * name, and attaches the numbered listener classes. Otherwise the activity finishes.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputDialog;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendDialogActivity_ extends AddFriendDialogActivity implements HasViews, OnViewChangedListener {
    /**
     * A patch hook field separate from the inherited changeQuickRedirect. onViewChanged checks
     * both.
     */
    public static ChangeQuickRedirect changeQuickRedirect42;
    /**
     * Holds the listener registered in onCreate and is notified from each setContentView override.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final void sendBatchAddRpc(final String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect42, false, "sendBatchAddRpc(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Calls the base implementation, which makes the blocking RPC call.
                            // Any Throwable, including a rethrown RpcException, goes to the
                            // default uncaught exception handler instead of being lost inside the
                            // executor.
                            AddFriendDialogActivity_.super.sendBatchAddRpc(content);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect42, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Installs the instance notifier as current so registerOnViewChangedListener adds this
            // object to it. The previous notifier is restored after super.onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
            if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect42, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Runs after the notifier is restored but still notifies this.notifier, which triggers
            // onViewChanged and so the dialog setup.
            setContentView(R.layout.layout_transparent);
        }
    }

    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect42, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported && !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initViews()", new Class[0], Void.TYPE).isSupported) {
            if (getIntent() != null) {
                Intent intent = getIntent();
                if (intent != null) {
                    this.extras = intent.getExtras();
                    // addBatch defaults to false when absent, which leads to finish below.
                    boolean addBatch = this.extras.getBoolean("addBatch", false);
                    this.title = this.extras.getString("title");
                    // Replaces the empty HashMap set in the base class with the map from the
                    // intent, which sendBatchAddRpc later sends.
                    this.batchFriends = (Map) this.extras.getSerializable("batchFriends");
                    if (addBatch) {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addBatchFried()", new Class[0], Void.TYPE).isSupported) {
                            AddFriendDialogActivity$1 confirmListener = new AddFriendDialogActivity$1(this);
                            if (!PatchProxy.proxy(new Object[]{confirmListener}, this, changeQuickRedirect, false, "showAddFriendAlert(com.alipay.mobile.socialcontactsdk.contact.ui.AddFriendDialogActivity$OnConfirmListener)", new Class[]{OnConfirmListener.class}, Void.TYPE).isSupported) {
                                APInputDialog dlg = new APInputDialog(this, this.title, getString(R.string.create_group_add_friend_tip), getString(R.string.confirm), getString(R.string.cancel));
                                // The dialog is shown before its input field is configured and its
                                // listeners attached.
                                dlg.show();
                                APEditText text = dlg.getInputContent();
                                text.setSupportEmoji(true);
                                UserInfo uinfo = BaseHelperUtil.obtainUserInfo();
                                // The nickname comes from the cached account record for the
                                // signed-in user's id.
                                String nickName = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(uinfo.getUserId()).getDisplayName();
                                String defaultString = String.format(getString(R.string.add_friend_verification_format), new Object[]{nickName});
                                text.setText(defaultString);
                                // Puts the cursor after the prefilled text so the user can
                                // continue typing it.
                                text.setSelection(defaultString.length());
                                dlg.setPositiveListener(new AddFriendDialogActivity$3(this, confirmListener));
                                dlg.setNegativeListener(new AddFriendDialogActivity$4(this, text, confirmListener));
                                dlg.setOnCancelListener(new AddFriendDialogActivity$5(this));
                                // Posting delays the keyboard request until the field has been
                                // laid out.
                                text.post(new AddFriendDialogActivity$6(this, text));
                                // The word-limit watcher is added after the default text is set,
                                // so that text is not checked by it.
                                text.addTextChangedListener(new AddFriendDialogActivity$7(this, text));
                                return;
                            }
                        }
                        // Reached when a patch hook handles addBatchFried or showAddFriendAlert;
                        // the activity stays open.
                        return;
                    }
                }
            }
            // Reached when there is no intent or addBatch is false, and closes the screen.
            finish();
        }
    }

    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect42, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResID);
            // Each setContentView override notifies after the layout is set, so a later call would
            // run onViewChanged again.
            this.notifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect42, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.notifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect42, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.notifier.notifyViewChanged(this);
        }
    }
}
