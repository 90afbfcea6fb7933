/*
 * Binds SearchCategoryFragment to its layout and to the right threads. onCreate registers this
 * object with its own notifier; onViewCreated fires that notifier, which binds the three views by
 * id and then calls setupViews. showCategories and showErrorView are posted to the UI thread and
 * skipped if the activity is gone or finishing or the fragment is detached. loadCategories runs on
 * a background executor, and any throwable it raises is handed to the default uncaught exception
 * handler.
 */
package com.alipay.mobile.publicadd.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.publicsvc.ppchat.proguard.res.R;
import com.alipay.publicexprod.core.client.request.OfficialTypeListResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchCategoryFragmentViews extends SearchCategoryFragment implements HasViews,
        OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void showCategories(final OfficialTypeListResult result) {
        // The activity and detach check happens when the task runs, not when it is posted, so a
        // fragment torn down in between is skipped.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (SearchCategoryFragmentViews.this.getActivity() != null
                        && !SearchCategoryFragmentViews.this.getActivity().isFinishing()
                        && !SearchCategoryFragmentViews.this.isDetached()) {
                    SearchCategoryFragmentViews.super.showCategories(result);
                }
            }
        }, 0L);
    }

    @Override
    public final void loadCategories(final boolean fromMemory) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public final void execute() {
                try {
                    // RpcExceptions rethrown by the parent end up here and go to the default
                    // uncaught handler of the executor thread.
                    SearchCategoryFragmentViews.super.loadCategories(fromMemory);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showErrorView() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (SearchCategoryFragmentViews.this.getActivity() != null
                        && !SearchCategoryFragmentViews.this.getActivity().isFinishing()
                        && !SearchCategoryFragmentViews.this.isDetached()) {
                    SearchCategoryFragmentViews.super.showErrorView();
                }
            }

        }, 0L);
    }

    @Override
    public final View findViewById(int i) {
        // Until onCreateView stores rootView there is nothing to search, so lookups return null.
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(i);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This fragment's notifier is swapped in so that the registration lands on it, and the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier
                .replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle) {
        // When the parent returns no view, the layout is inflated here; attachToRoot false leaves
        // attaching to the fragment machinery.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.pp_frg_search_category,
                    viewgroup, false);
        }
        return rootView;
    }

    @Override
    public final void onViewChanged(HasViews hasviews) {
        // All three views must be bound before setupViews, which uses each of them.
        errorTip = (APFlowTipView) hasviews.findViewById(R.id.netError);
        categoryList = (ListView) hasviews.findViewById(R.id.list);
        loadingContainer = (LinearLayout) hasviews.findViewById(R.id.listContainer);
        setupViews();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Firing here runs setupViews after the root view exists, so getView() inside it returns
        // that root view.
        viewChangedNotifier.notifyViewChanged(this);
    }
}
