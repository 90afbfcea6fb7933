/*
 * Adds view binding and thread routing on top of TopicSearchResultFragment. Creating the fragment
 * registers it on its own view-change notifier. Once the view exists, that notifier calls
 * onViewChanged, which binds the four inherited view fields from the inflated layout and then
 * calls setupViews. Loading and subscribing run in the superclass on a background executor.
 * Results, errors and load-more completion are posted back to the UI thread and are dropped if the
 * activity is finishing or the fragment is detached.
 */
package com.alipay.mobile.publicadd.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.publicadd.adapter.PublicListItemModel;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.alipay.publicexprod.core.client.result.TopicOfficialListResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 搜索结果Fragment
 */
public final class SearchResultFragment extends TopicSearchResultFragment implements HasViews,
        OnViewChangedListener {

    /**
     * Holds this fragment as its only registered listener; it is fired once per view creation from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null until then, and findViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, because casting null does not
        // throw; setupViews runs only after all four fields are assigned.
        netErrorView = (APFlowTipView) hasViews.findViewById(R.id.netError);
        listContainer = (LinearLayout) hasViews.findViewById(R.id.listContainer);
        listView = (ListView) hasViews.findViewById(R.id.list);
        notFoundView = (APFlowTipView) hasViews.findViewById(R.id.notFound);
        setupViews();
    }

    @Override
    public final View findViewById(int id) {
        // Lookups made before onCreateView has run return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the old one,
        // so the registration below goes into onViewChangedNotifier_; the old notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the search-result layout is inflated only when
        // super returns null, and it is not attached because the framework adds the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.pp_frg_search_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the superclass setup, when contentView_ is set, so
        // findViewById can resolve the ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onFollowResult(final PublicResult result, final PublicListItemModel item) {
        // Posts with zero delay; the guard skips the superclass call once the activity is gone,
        // finishing, or the fragment is detached.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    SearchResultFragment.super.onFollowResult(result, item);
                }
            }
        }, 0L);
    }

    @Override
    public void showTopicResult(final TopicOfficialListResult result, final boolean append) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    SearchResultFragment.super.showTopicResult(result, append);
                }
            }
        }, 0L);

    }

    @Override
    public void loadTopic(final String topic, final String clickTrackLogParams) {
        // Runs the superclass load off the UI thread; any Throwable is handed to the default
        // uncaught-exception handler on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchResultFragment.super.loadTopic(topic, clickTrackLogParams);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadTopicPage(final String clickTrackLogParams) {
        // Same background routing as loadTopic, for loading the next page.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchResultFragment.super.loadTopicPage(clickTrackLogParams);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void subscribePublic(final PublicListItemModel item) {
        // Runs the subscribe request in the background; its outcome comes back through
        // onFollowResult, which hops to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SearchResultFragment.super.subscribePublic(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                            Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showErrorView() {
        // UI-thread hop with the same lifecycle guard as onFollowResult.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    SearchResultFragment.super.showErrorView();
                }
            }
        }, 0L);
    }

    @Override
    public void finishLoadMore() {
        // Same UI-thread hop and guard, so load-more completion never touches views after detach.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    SearchResultFragment.super.finishLoadMore();
                }
            }
        }, 0L);
    }


}
