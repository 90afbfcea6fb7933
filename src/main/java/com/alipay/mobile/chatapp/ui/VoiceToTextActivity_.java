/*
 * Binds the layout to the parent activity and moves its work onto the right threads. onCreate
 * installs this instance's view-change notifier and sets the layout, which fires onViewChanged to
 * look up the five views by id and then call afterViews. onConvertFail and onConvertReceived are
 * reposted to the UI thread and dropped if the activity is finishing when they run, while
 * saveResultData runs on a background executor. Every method first calls PatchProxy.proxy and
 * returns without its own work when the result reports isSupported.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.ClickedScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoiceToTextActivity_ extends VoiceToTextActivity
    implements HasViews, OnViewChangedListener
{
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Per-instance notifier that every setContentView overload fires after setting content, which
     * is how views get bound.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onConvertFail() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onConvertFail()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Queued on the UI thread with no delay, so speech callbacks arriving on any thread can
        // call it.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect patchRedirect;
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Rechecked when the task runs, since the activity may have started finishing
                // after the task was queued.
                if (!VoiceToTextActivity_.this.isFinishing()) {
                    VoiceToTextActivity_.super.onConvertFail();
                }
                return;
            }
        }
        , 0L);
    }

    @Override
    public final void onConvertReceived(final SpeedToTextRpcResult result) {
        if (PatchProxy.proxy(new Object[] {
                result
        }
        , this, patchRedirect, false, "onConvertReceived(com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult)", new Class[] {
            SpeedToTextRpcResult.class
        }
        , Void.TYPE).isSupported) {
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect patchRedirect;
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Same finishing check as for failures; a chunk queued before finish() is dropped
                // instead of touching the views.
                if (!VoiceToTextActivity_.this.isFinishing()) {
                    VoiceToTextActivity_.super.onConvertReceived(result);
                }
                return;
            }
        }
        , 0L);
    }

    @Override
    public final void saveResultData(final String res) {
        if (PatchProxy.proxy(new Object[] {res}, this, patchRedirect, false, "saveResultData(java.lang.String)", new Class[] {String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs the database write on the background executor so the UI thread is not blocked by
        // the DAO queries and updates.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect patchRedirect;
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    VoiceToTextActivity_.super.saveResultData(res);
                } catch (Throwable e) {
                    // Errors from the write are passed to the default uncaught-exception handler
                    // instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[] {savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[] {Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The notifier is swapped in only while super.onCreate runs and the previous one restored
        // afterwards, keeping registration scoped to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Registration is skipped when PatchProxy reports the init_ step as supported, in which
        // case no view binding follows.
        if (!PatchProxy.proxy(new Object[] {savedInstanceState}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[] {Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires viewChangedNotifier, so views are bound and afterViews
        // runs only after super.onCreate has finished.
        setContentView(R.layout.layout_voice_to_text);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (PatchProxy.proxy(new Object[] {hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] {HasViews.class}, Void.TYPE).isSupported) {
            return;
        }
        // All fields are filled before afterViews, which reads them straight away.
        scrollView = (ClickedScrollView) hasViews.findViewById(R.id.scroll_view);
        resultText = (APTextView) hasViews.findViewById(R.id.tv_result);
        progressBar = (View) hasViews.findViewById(R.id.progress_bar);
        cancelText = (APTextView) hasViews.findViewById(R.id.tv_cancel);
        failedTips = (View) hasViews.findViewById(R.id.failed_tips);
        afterViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[] { new Integer(layoutResID) }, this, patchRedirect, false, "setContentView(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        // Each call notifies again, so setting content a second time rebinds the views and runs
        // afterViews again.
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        if (PatchProxy.proxy(new Object[] { view }, this, patchRedirect, false, "setContentView(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view,ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[] {
                view, params
        }
        , this, patchRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[] {
            View.class, ViewGroup.LayoutParams.class
        }
        , Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
