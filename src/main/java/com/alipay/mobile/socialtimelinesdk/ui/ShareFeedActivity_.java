/*
 * Wires `ShareFeedActivity` to its layout and threads. `refreshUserMsg`, `dispatchToTarget` and
 * `onShareSucceeded` are posted to the UI thread with no delay and skipped if the activity is
 * finishing by then. `uploadLinkThumbAndShare` and `shareDirect` run on a background executor, and
 * any throwable goes to the default uncaught handler. In `onCreate`, `setContentView` fires the
 * view notifier, and `onViewChanged` binds fourteen views before calling `initViews`.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.view.UserMsgView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareFeedActivity_
  extends ShareFeedActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Safe to call from a worker thread. The base method runs later on the UI thread, and not at
     * all once the activity is finishing.
     */
    @Override
    public final void refreshUserMsg() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return ;
                }
                ShareFeedActivity_.super.refreshUserMsg();
            }

        }
        , 0L);
    }

    /**
     * The base upload-and-share runs off the UI thread, so this call returns at once. A throwable
     * from it reaches the default uncaught handler.
     */
    @Override
    public final void uploadLinkThumbAndShare() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShareFeedActivity_.super.uploadLinkThumbAndShare();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Posted to the UI thread like `refreshUserMsg`, and dropped if the activity is finishing.
     */
    @Override
    public final void dispatchToTarget() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return ;
                }
                ShareFeedActivity_.super.dispatchToTarget();
            }

        }
        , 0L);
    }

    /**
     * Runs the base direct share on a worker thread. Errors go to the default uncaught handler.
     */
    @Override
    public final void shareDirect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ShareFeedActivity_.super.shareDirect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * A success reported from a worker thread is handled on the UI thread, and only if the
     * activity is still open.
     */
    @Override
    public final void onShareSucceeded() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return ;
                }
                ShareFeedActivity_.super.onShareSucceeded();
            }

        }
        , 0L);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of `super.onCreate` and registers
        // this activity as its listener, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden `setContentView`, so the views are bound and `initViews`
        // runs here.
        setContentView(R.layout.layout_share);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field is cast to the type it has in the layout. `mediaInfoArea` and `linkArea` stay
        // plain Views.
        singleImageArea = (APRelativeLayout) hasViews.findViewById(R.id.single_image_area);
        emptyBgView = (APTextView) hasViews.findViewById(R.id.empty_bg);
        emotionContainer = (APFrameLayout) hasViews.findViewById(R.id.emotionContent);
        lifeEditLayout = (KeyBoardRelativeLayout) hasViews.findViewById(R.id.life_edit_rl);
        mediaInfoArea = hasViews.findViewById(R.id.media_info_area);
        gifTagView = (APImageView) hasViews.findViewById(R.id.gif_tag);
        linkThumbView = (APImageView) hasViews.findViewById(R.id.link_thumb);
        titleBar = (APTitleBar) hasViews.findViewById(R.id.title);
        userInfoView = (UserMsgView) hasViews.findViewById(R.id.user_info_layout);
        bottomBar = (EditBottomView) hasViews.findViewById(R.id.common_operation_bar);
        linkArea = hasViews.findViewById(R.id.link_area);
        linkTitleView = (APTextView) hasViews.findViewById(R.id.link_title);
        singleImageView = (APImageView) hasViews.findViewById(R.id.single_image);
        editText = (APEditText) hasViews.findViewById(R.id.et_user_input);
        // Called only after every field above is set, so `initViews` can use any of them.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each `setContentView` overload notifies after the layout is set, so views are rebound
        // whenever content is replaced.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
