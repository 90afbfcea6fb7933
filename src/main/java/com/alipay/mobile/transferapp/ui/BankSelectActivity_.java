/*
 * Subclass that carries out the annotations of BankSelectActivity. handleBankList,
 * showEmptyMessage, showList and refreshBankList are posted to the UI thread, and loadBankList
 * runs on a background executor. During onCreate the activity registers itself for view-change
 * notices. setContentView then triggers onViewChanged, which looks up each annotated view by id
 * and calls setupViews. Each posted UI call is dropped if the activity is already finishing.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APSearchBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.view.BladeView;
import com.alipay.mobileprod.biz.transfer.dto.GetBankListResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BankSelectActivity_ extends BankSelectActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's registration. Every setContentView overload fires it, so each call
     * binds the views again and reruns setupViews.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();


    @Override
    public final void handleBankList(final GetBankListResp paramGetBankListResp) {
        // Posted with no delay and checked again when it runs, so a response arriving after finish
        // does no UI work.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!BankSelectActivity_.this.isFinishing())
                    BankSelectActivity_.super.handleBankList(paramGetBankListResp);
            }

        }, 0L);
    }


    @Override
    public final void showEmptyMessage(final String paramString) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!BankSelectActivity_.this.isFinishing())
                    BankSelectActivity_.super.showEmptyMessage(paramString);
            }

        }, 0L);
    }

    @Override
    public final void loadBankList() {
        // Queued on the background executor. Any Throwable from the load is passed to the default
        // uncaught exception handler instead of being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public final void execute() {
                try {
                    BankSelectActivity_.super.loadBankList();
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }

        });
    }

    @Override
    public final void showList() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!BankSelectActivity_.this.isFinishing())
                    BankSelectActivity_.super.showList();
            }

        }, 0L);
    }

    @Override
    public final void refreshBankList() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!BankSelectActivity_.this.isFinishing())
                    BankSelectActivity_.super.refreshBankList();
            }

        },0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while super.onCreate runs, so the registration lands on
        // it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, which binds the views and
        // runs setupViews.
        setContentView(R.layout.tocard_select_bank);
    }


    @Override
    public final void onViewChanged(HasViews hasViews) {
        // All fields are filled before setupViews because it uses every one of them.
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.title_name));
        emptyImage = ((APImageView) hasViews.findViewById(R.id.emptyImage));
        bankListView = ((APListView) hasViews.findViewById(R.id.bankListView));
        emptyText = ((APTextView) hasViews.findViewById(R.id.emptyText));
        lettersList = ((BladeView) hasViews.findViewById(R.id.contacts_letters_list));
        emptyLayout = ((APLinearLayout) hasViews.findViewById(R.id.emptyLayout));
        searchBar = ((APSearchBar) hasViews.findViewById(R.id.bank_searchBar));
        setupViews();
    }

    @Override
    public final void setContentView(int paramInt) {
        super.setContentView(paramInt);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView) {
        super.setContentView(paramView);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView,
                                     ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.viewChangedNotifier.notifyViewChanged(this);
    }
}
