/*
 * Concrete activity that wires PhotoFullScreenActivity to its layout. It sets the layout after the
 * base onCreate, binds the four view fields once content is set, runs afterViews, and moves
 * handleCountDown onto the UI thread. Control runs from onCreate to init_, which registers the
 * listener on this instance's notifier, then to the base onCreate and to setContentView. From
 * there notifyViewChanged calls onViewChanged, then afterViews and browsePhoto. So by the time
 * afterViews runs, the base onCreate has already read the intent.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.photo.view.PhotoView;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoFullScreenActivity_ extends PhotoFullScreenActivity implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-activity notifier; each setContentView overload uses it to call onViewChanged on this
     * activity.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        if (!(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported)) {
            // Makes this notifier current so the registration in init_ is made on it, and restores
            // the previous notifier once the base onCreate has run.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Called after super.onCreate so the base requestWindowFeature comes first, and so
            // afterViews sees chatMsgItem, picPath and isSelf already set. If the base class
            // called finish(), afterViews returns early.
            setContentView(R.layout.layout_photo_full_screen);
        }
    }

    private void init_(Bundle savedInstanceState) {
        if (!(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported)) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    public final void setContentView(int layoutResID) {
        if (!(PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported)) {
            super.setContentView(layoutResID);
            // Every setContentView overload notifies, so replacing the content rebinds the views
            // and runs afterViews again.
            this.notifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!(PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported)) {
            super.setContentView(view, params);
            this.notifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view) {
        if (!(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported)) {
            super.setContentView(view);
            this.notifier.notifyViewChanged(this);
        }
    }

    public final void onViewChanged(HasViews hasViews) {
        if (!(PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported)) {
            // Binds the fields by resource id before afterViews, which uses all four of them right
            // away.
            this.loadingBar = (APProgressBar) hasViews.findViewById(R.id.pb_loading);
            this.leftTimeView = (APTextView) hasViews.findViewById(R.id.tv_left_time);
            this.photoView = (PhotoView) hasViews.findViewById(R.id.photo_view);
            this.progressBar = (APProgressBar) hasViews.findViewById(R.id.progress_bar);
            afterViews();
        }
    }

    public final void handleCountDown() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleCountDown()", new Class[0], Void.TYPE).isSupported)) {
            // The work is handed to UiThreadExecutor with an empty id and zero delay, so ticks
            // reported from any thread update the views on the main thread.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    // A tick that arrives after the page has begun finishing, for example after
                    // expiry already called onBackPressed, is dropped instead of touching the
                    // views again.
                    if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) && !PhotoFullScreenActivity_.this.isFinishing()) {
                        // Calls the base body directly; calling handleCountDown here would hand
                        // the work to UiThreadExecutor again.
                        PhotoFullScreenActivity_.super.handleCountDown();
                    }
                }
            }, 0);
        }
    }
}
