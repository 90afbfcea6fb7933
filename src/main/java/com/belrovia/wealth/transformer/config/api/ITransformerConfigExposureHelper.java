package com.belrovia.wealth.transformer.config.api;

import android.view.View;
import android.widget.AbsListView;

/**
 * Gives the engine the list the page's cells are shown in, so that exposure jobs run for the
 * cells that are on screen. The visible range defaults to what the list reports.
 */
public interface ITransformerConfigExposureHelper {

    View getAdapterView();

    default int getFirstVisibleItem() {
        View view = getAdapterView();
        return view instanceof AbsListView ? ((AbsListView) view).getFirstVisiblePosition() : 0;
    }

    default int getVisibleItemCount() {
        View view = getAdapterView();
        return view instanceof AbsListView ? ((AbsListView) view).getChildCount() : 0;
    }
}
