package com.alipay.mobile.group.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.commonui.widget.APListView;

/**
 * The feed detail page's list: it keeps the row view it last measured (and that row's view type)
 * so the page can scroll a row that is not on screen to the list's bottom edge.
 */
public class LocationableListView extends APListView {
    /** The row view last measured off screen, handed back to the adapter for the same view type. */
    public View recycledView;
    /** The view type of recycledView. */
    public int recycledViewType = -1;

    public LocationableListView(Context context) {
        super(context);
    }

    public LocationableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
