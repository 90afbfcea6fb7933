/*
 * Subclass of the form activity that binds its views by id and routes work onto the right threads.
 * onCreate installs its own notifier around super.onCreate, then sets the layout. That fires
 * onViewChanged, which binds each view and then calls initViews, so initViews always sees bound
 * views. submitBatch and loadGroupCollect are moved to a background executor, and showCollectHint
 * is posted back to the UI thread.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.InitGroupCollectResp;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocilaAAAcitivity_ extends SocilaAAAcitivity implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registrations made during super.onCreate land
        // on it. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which leads to view binding and initViews.
        setContentView(R.layout.social_form_aa);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // titleBar is declared in the base activity.
        this.titleBar = ((APTitleBar) hasViews.findViewById(R.id.title_bar));
        this.memoInput = ((APEditText) hasViews.findViewById(R.id.AA_beizhuInput));
        this.nextButton = ((APButton) hasViews.findViewById(R.id.social_aaNextBtn));
        this.recentMoneyTip = ((APTextView) hasViews.findViewById(R.id.social_aa_recentMoneyTip));
        this.bottomTip = ((APTextView) hasViews.findViewById(R.id.socila_aa_bottomTip));
        this.recentMoneyLayout = ((APRelativeLayout) hasViews.findViewById(R.id.social_aa_recentMoneyLayout));
        this.totalMoneyInput = ((APInputBox) hasViews.findViewById(R.id.aa_totalMoneyInput));
        this.totalPeopleInput = ((APInputBox) hasViews.findViewById(R.id.aa_totalPeopleInput));
        this.recentMoneyButton = ((APButton) hasViews.findViewById(R.id.social_aa_recentMoneyButton));
        // Must come last, because initViews dereferences every field assigned above.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload re-notifies, so a replaced layout is bound again.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void submitBatch() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocilaAAAcitivity_.super.submitBatch();
                } catch (Throwable e) {
                    // Background failures are passed to the default uncaught-exception handler
                    // rather than being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

	@Override
	public void showCollectHint(final InitGroupCollectResp resp) {
		UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The RPC result may arrive after the user has left, so views of a finishing
                // activity are not touched.
                if (!isFinishing()) {
                	SocilaAAAcitivity_.super.showCollectHint(resp);
                }
            }
        }, 0L);
	}

	@Override
	public void loadGroupCollect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                	SocilaAAAcitivity_.super.loadGroupCollect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

}
