/*
 * Subclasses SocialDetailActivity to move its methods onto the right thread and to bind its views.
 * renderDetail, handlePayOrderResult, showShareDialog, clearMessageInput and enableButtons are
 * posted to the main thread through UiThreadExecutor and skipped once the activity is finishing.
 * shareAndCheckRisk, sendDetailMessage, reload, createPayOrder and deleteTransfer run through
 * BackgroundExecutor, and any Throwable goes to the default uncaught-exception handler. onCreate
 * makes this instance's notifier current while the parent sets up, then setContentView notifies
 * it, which runs onViewChanged to fill the parent's view fields and call initViews.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfoQueryResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchPayOrderCreateResult;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialDetailActivity_ extends SocialDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: made current during onCreate, and notified by each setContentView
     * override.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void renderDetail(final BatchDetailInfoQueryResult result) {
        // Posts with an empty id and zero delay, so a call from a background task still reaches
        // the parent's method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                // A result arriving after the screen started closing is dropped instead of
                // touching its views.
                if (!isFinishing()) {
                    // Qualified super call runs the parent's body; calling renderDetail here would
                    // post again without end.
                    SocialDetailActivity_.super.renderDetail(result);
                }
            }

        }, 0L);
    }

    @Override
    public final void handlePayOrderResult(final BatchPayOrderCreateResult result) {
        // Same main-thread posting and finishing check as renderDetail.
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                if (!isFinishing()) {
                    SocialDetailActivity_.super.handlePayOrderResult(result);
                }
            }

        }, 0L);
    }

    @Override
    public final void showShareDialog(final NextOpWithActionCallback.SendNextAction action, final Activity activity) {
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                // isFinishing checks this activity, not the activity passed in as an argument.
                if (!isFinishing()) {
                    SocialDetailActivity_.super.showShareDialog(action, activity);
                }
            }

        }, 0L);
    }

    @Override
    public final void shareAndCheckRisk(final NextOpWithActionCallback.SendNextAction action, final String batchNo, final APCheckBox checkBox, final Activity activity) {
        // Runs the parent's method on a background thread with empty id and zero delay; the caller
        // returns at once, so results must come back through the main-thread wrappers.
        BackgroundExecutor.execute(new Task("", 0, "") {
            public final void execute() {
                try {
                    SocialDetailActivity_.super.shareAndCheckRisk(action, batchNo, checkBox, activity);
                } catch (Throwable throwable) {
                    // The Throwable is handed to the default handler with the worker thread, so it
                    // surfaces as an uncaught exception instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void sendDetailMessage(final String message) {
        BackgroundExecutor.execute(new Task("", 0, "") {
            public final void execute() {
                try {
                    SocialDetailActivity_.super.sendDetailMessage(message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void reload() {
        // Returns before the reload has run; anything it produces comes later.
        BackgroundExecutor.execute(new Task("", 0, "") {
            public final void execute() {
                try {
                    SocialDetailActivity_.super.reload();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void createPayOrder(final String batchNo) {
        // Returns before the order exists; the outcome arrives later, off this call.
        BackgroundExecutor.execute(new Task("", 0, "") {
            public final void execute() {
                try {
                    SocialDetailActivity_.super.createPayOrder(batchNo);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void clearMessageInput() {
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                if (!isFinishing()) {
                    SocialDetailActivity_.super.clearMessageInput();
                }
            }

        }, 0L);
    }

    @Override
    public final void enableButtons() {
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                if (!isFinishing()) {
                    SocialDetailActivity_.super.enableButtons();
                }
            }

        }, 0L);
    }

    @Override
    public final void deleteTransfer() {
        BackgroundExecutor.execute(new Task("", 0, "") {
            public final void execute() {
                try {
                    SocialDetailActivity_.super.deleteTransfer();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this instance's notifier current and keep the old one for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Registers on the notifier just made current, so later notifications call onViewChanged
        // here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The parent's onCreate runs while this notifier is still current, and before any layout
        // is set, so view fields are still null during it.
        super.onCreate(savedInstanceState);
        // Put back the notifier that was current before, so other components are unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This override notifies after inflating, which fills the view fields through
        // onViewChanged.
        setContentView(R.layout.social_detail_new);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup casts by id; a missing id leaves the field null, and a wrong widget type
        // throws ClassCastException.
        addFriendsCheckBoxLayout = ((APLinearLayout) hasViews.findViewById(R.id.detail_addfriends_check_boxLayout));
        payerListView = ((APListView) hasViews.findViewById(R.id.detail_payerListView));
        messageLayout = ((APRelativeLayout) hasViews.findViewById(R.id.detail_messageLayout));
        parentView = ((APRelativeLayout) hasViews.findViewById(R.id.detail_parentView));
        payLayout = ((APLinearLayout) hasViews.findViewById(R.id.detaiL_payLayout));
        addFriendsCheckBox = ((APCheckBox) hasViews.findViewById(R.id.detail_addfriends_check_box));
        sosMoneyInputLayout = ((APRelativeLayout) hasViews.findViewById(R.id.detail_sosMoneyInputLayout));
        sosMoneyInput = ((APInputBox) hasViews.findViewById(R.id.detai_sosMoneyInput));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.title_bar));
        sosPayButton = ((APButton) hasViews.findViewById(R.id.detail_sosPayButton));
        payButton = ((APButton) hasViews.findViewById(R.id.detail_payBtn));
        messageInputBox = ((APInputBox) hasViews.findViewById(R.id.detail_messageInputBox));
        messageSendButton = ((APButton) hasViews.findViewById(R.id.detail_messageSendButton));
        // Runs only after all thirteen fields are assigned, so initViews may use any of them.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Notify after the super call so the new hierarchy can be searched; every call rebinds all
        // fields and runs initViews again.
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        // Same rebinding as the layout-id overload.
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Same rebinding as the layout-id overload.
        super.setContentView(view, layoutParams);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
