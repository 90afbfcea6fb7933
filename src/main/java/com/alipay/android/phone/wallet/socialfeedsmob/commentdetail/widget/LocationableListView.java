package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.commonui.widget.APListView;

/**
 * Plain public fields with no logic here; locatedPosition starts at -1.
 */
public class LocationableListView extends APListView {
    public View locationView;
    public int locatedPosition = -1;
    /** A row view kept to measure rows that are not on screen, and its view type. */
    public View cachedView;
    public int cachedViewType = -1;

    public LocationableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
