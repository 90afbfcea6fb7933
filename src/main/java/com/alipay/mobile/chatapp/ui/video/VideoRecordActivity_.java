/*
 * Subclass of the video record activity that moves several of its methods onto the right thread
 * and binds its views. Record-finish, record-cancel and recent-button updates are posted to the UI
 * thread and dropped once the activity is finishing, while recent-video loading and video deletion
 * run as background tasks. onCreate registers the activity on its own view-change notifier and
 * then sets the layout. Every setContentView overload fires that notifier, which lands in
 * onViewChanged, where the view fields are looked up and afterViews runs.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.view.GridViewWithHeaderAndFooter;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoRecordActivity_ extends VideoRecordActivity implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must exist before onCreate runs, since onCreate installs it and every setContentView
     * overload notifies it without a null check.
     */
    private final OnViewChangedNotifier viewChangedNotifier;

    public VideoRecordActivity_() {
        super();
        this.viewChangedNotifier = new OnViewChangedNotifier();
    }

    @Override
    public final void onRecordFinish(final APVideoRecordRsp response) {
        // The override only posts work; the superclass method does the actual handling once the
        // runnable runs on the UI thread.
        if(!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "onRecordFinish(com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp)", new Class[]{APVideoRecordRsp.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    // isFinishing is checked when the runnable runs, not when it was posted, so a
                    // result that arrives while the activity closes is dropped.
                    if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !VideoRecordActivity_.this.isFinishing()) {
                        // response is final so the posted runnable can pass the same object on to
                        // the superclass.
                        VideoRecordActivity_.super.onRecordFinish(response);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void loadRecentVideo() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadRecentVideo()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void execute() {
                    if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Runs on a background-executor thread, which keeps the superclass
                            // load off the UI thread.
                            VideoRecordActivity_.super.loadRecentVideo();
                        }
                        catch(Throwable error) {
                            // Any Throwable from the superclass call goes to the process-wide
                            // default uncaught-exception handler, with the worker thread as its
                            // source.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
                        }
                    }
                }
            };
            BackgroundExecutor.execute(task);
        }
    }

    @Override
    public final void setRecentBtn() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setRecentBtn()", new Class[0], Void.TYPE).isSupported) {
            // Same pattern as onRecordFinish: posted to the UI thread with no delay and skipped
            // once the activity is finishing.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !VideoRecordActivity_.this.isFinishing()) {
                        VideoRecordActivity_.super.setRecentBtn();
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void onRecordCanceled() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRecordCanceled()", new Class[0], Void.TYPE).isSupported) {
            // Cancellation follows the same rule: the superclass runs on the UI thread only if the
            // activity is not finishing by then.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !VideoRecordActivity_.this.isFinishing()) {
                        VideoRecordActivity_.super.onRecordCanceled();
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void deleteVideos() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteVideos()", new Class[0], Void.TYPE).isSupported) {
            // Deletion runs like loadRecentVideo, as a background task whose failures reach the
            // default uncaught-exception handler.
            BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void execute() {
                    if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            VideoRecordActivity_.super.deleteVideos();
                        }
                        catch(Throwable error) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
                        }
                    }
                }
            };
            BackgroundExecutor.execute(task);
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // replaceNotifier installs this activity's notifier and returns the one it displaced,
            // which is put back after super.onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            // A separate patch check, under the signature init_(android.os.Bundle), guards the
            // registration; when that check is supported the activity is not registered, and
            // onViewChanged is not reached through this notifier.
            if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                // The static register call adds the listener to whichever notifier is current,
                // which here is this activity's own.
                OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener)this));
            }

            super.onCreate(savedInstanceState);
            // Restoring the previous notifier here confines static registrations on this
            // activity's notifier to init and super.onCreate.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // The layout is set after super.onCreate, so the view fields are bound and afterViews
            // runs only once the superclass has been created.
            this.setContentView(R.layout.layout_video_record);
        }
    }

    public final void onViewChanged(HasViews views) {
        if(!PatchProxy.proxy(new Object[]{views}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Each lookup is cast to its field's type; a view of another type throws
            // ClassCastException, and an id missing from the layout leaves the field null.
            this.btnRecentVideo = (APImageView) views.findViewById(R.id.btnRecentVideo);
            this.recentVideoArea = (APRelativeLayout) views.findViewById(R.id.recentVideoArea);
            this.bgConsole = (APRelativeLayout) views.findViewById(R.id.bgConsole);
            this.titleBar = (APTitleBar) views.findViewById(R.id.title);
            this.topTips = (APTextView) views.findViewById(R.id.top_tips);
            this.cameraContainer = (APRelativeLayout) views.findViewById(R.id.cameraContainer);
            this.tips = (APTextView) views.findViewById(R.id.tips);
            this.btnRecord = (APImageView) views.findViewById(R.id.btnRecord);
            this.recordProgress = views.findViewById(R.id.recordProgress);
            this.tipsCommon = (APTextView) views.findViewById(R.id.tips_common);
            this.recentGrid = (GridViewWithHeaderAndFooter) views.findViewById(R.id.recentGrid);
            this.ivCameraPrepare = (APImageView) views.findViewById(R.id.ivCameraPrepare);
            // afterViews runs last, after all twelve fields are assigned, so it can use any of
            // them.
            this.afterViews();
        }
    }

    public final void setContentView(int layoutResId) {
        if(!PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResId)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResId);
            // Each overload notifies after the content is set, so every content change rebinds the
            // fields and reruns afterViews.
            this.viewChangedNotifier.notifyViewChanged(((HasViews)this));
        }
    }

    public final void setContentView(View view) {
        if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.viewChangedNotifier.notifyViewChanged(((HasViews)this));
        }
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if(!PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.viewChangedNotifier.notifyViewChanged(((HasViews)this));
        }
    }
}
