package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the layout's views into the inherited fields and routes the steps that touch the views
 * (finishRefresh, updateList, the headers, the location marker, selectPoi) through the UI thread.
 */
public final class PoiListFragment_ extends PoiListFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    static void refreshFragment(PoiListFragment_ fragment) {
        fragment.finishRefresh_();
    }

    static void access$601(PoiListFragment_ fragment, double latitude, double longitude) {
        fragment.addOrUpdateMyLocationMarker_(latitude, longitude);
    }

    static void selectPoiFromFooter(PoiListFragment_ fragment, PoiItem poiItem) {
        fragment.selectPoi_(poiItem);
    }

    private void finishRefresh_() {
        super.finishRefresh();
    }

    private void addOrUpdateMyLocationMarker_(double latitude, double longitude) {
        super.addOrUpdateMyLocationMarker(latitude, longitude);
    }

    private void selectPoi_(PoiItem poiItem) {
        super.selectPoi(poiItem);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void finishRefresh() {
        UiThreadExecutor.runTask("", new FragmentRefreshTask(this), 0);
    }

    @Override
    final void addOrUpdateMyLocationMarker(double latitude, double longitude) {
        UiThreadExecutor.runTask("", new PoiListLocateRunnable(this, latitude, longitude), 0);
    }

    @Override
    final void selectPoi(PoiItem poiItem) {
        UiThreadExecutor.runTask("", new SelectPoiTask(this, poiItem), 0);
    }

    @Override
    final void addOrUpdateCurrLocationHeader(final PoiItem item) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (PoiListFragment_.this.getActivity() != null && !PoiListFragment_.this.getActivity().isFinishing() && !PoiListFragment_.this.isDetached()) {
                    PoiListFragment_.super.addOrUpdateCurrLocationHeader(item);
                }
            }
        }, 0);
    }

    @Override
    public final void updateList(final List<PoiItem> datas, final boolean isKeyChange) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (PoiListFragment_.this.getActivity() != null && !PoiListFragment_.this.getActivity().isFinishing() && !PoiListFragment_.this.isDetached()) {
                    PoiListFragment_.super.updateList(datas, isKeyChange);
                }
            }
        }, 0);
    }

    @Override
    public final View findViewById(int id) {
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_poi_list, container, false);
        }
        return this.contentView_;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.titleBar = (AUTitleBar) hasViews.findViewById(R.id.poi_title_bar);
        this.searchBarView = hasViews.findViewById(R.id.poi_search_bar);
        this.searchText = (AUEditText) hasViews.findViewById(R.id.poi_search_input);
        this.searchButton = hasViews.findViewById(R.id.poi_search_button);
        this.openSearchView = hasViews.findViewById(R.id.poi_open_search);
        this.mapView = hasViews.findViewById(R.id.poi_map);
        this.locatedCityHeader = (APTextView) hasViews.findViewById(R.id.poi_located_city);
        this.currLocationHeader = (APTextView) hasViews.findViewById(R.id.poi_curr_location);
        this.currLocationCall = hasViews.findViewById(R.id.poi_curr_call);
        this.emptyView = (APTextView) hasViews.findViewById(R.id.poi_empty);
        this.listView = (APListView) hasViews.findViewById(R.id.poi_list);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
