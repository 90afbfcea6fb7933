/*
 * Extends PoiSearchFragment to bind its views and to move three calls onto the UI thread. onCreate
 * installs this instance's notifier while init_ registers the fragment as a listener.
 * onViewCreated then fires that notifier, and onViewChanged fills searchBar, emptyView and
 * listView through findViewById on the stored root view. doSearch, finishRefresh and updateList
 * each post a task that calls the superclass method only if the fragment is still attached to a
 * live activity.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APSocialSearchBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiSearchFragment_ extends PoiSearchFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is currently installed, so it must run while onCreate
        // has onViewChangedNotifier_ swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    
    @Override
    public final void doSearch( final String keyword) {
        // The task runs later on the UI thread with no delay, so this method returns before the
        // search starts.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                // If the activity is gone or finishing, or the fragment is detached, the call is
                // dropped without notice.
                if (PoiSearchFragment_.this.getActivity() != null && !PoiSearchFragment_.this.getActivity().isFinishing() && !PoiSearchFragment_.this.isDetached()) {
                    PoiSearchFragment_.super.doSearch(keyword);
                }
            }
        }, 0);
    }
    
    @Override
    public final View findViewById(int id) {
        // contentView_ is only set in onCreateView, so any lookup before that returns null instead
        // of throwing.
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }
    
    @Override
    public final void finishRefresh() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (PoiSearchFragment_.this.getActivity() != null && !PoiSearchFragment_.this.getActivity().isFinishing() && !PoiSearchFragment_.this.isDetached()) {
                    PoiSearchFragment_.super.finishRefresh();
                }
            }
        }, 0);
    }
    
    @Override
    public final void onCreate( Bundle savedInstanceState) {
        // The swap is undone after super.onCreate, so the notifier that was installed before is
        // back in place for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public final View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A layout from the superclass takes priority; otherwise fragment_poi_search is inflated
        // without attaching it to container.
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_poi_search, container, false);
        }
        return this.contentView_;
    }
    
    @Override
    public final void onViewChanged( HasViews hasViews) {
        // A missing id leaves the field null, and a view of another type throws ClassCastException
        // on the cast.
        this.searchBar = (APSocialSearchBar) hasViews.findViewById(R.id.search_bar);
        this.emptyView = (APTextView) hasViews.findViewById(R.id.search_no_result);
        this.listView = (APListView) hasViews.findViewById(R.id.search_result_list);
    }
    
    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated returns, so the view fields are still unset while the
        // superclass method runs.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    
    @Override
    public final void updateList( final List<PoiItem> datas,  final boolean isKeyChange) {
        // The datas reference is captured, so the list is read when the task runs, not when it is
        // posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (PoiSearchFragment_.this.getActivity() != null && !PoiSearchFragment_.this.getActivity().isFinishing() && !PoiSearchFragment_.this.isDetached()) {
                    PoiSearchFragment_.super.updateList(datas, isKeyChange);
                }
            }
        }, 0);
    }
}
