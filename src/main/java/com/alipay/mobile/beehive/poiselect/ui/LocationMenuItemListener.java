/*
 * Handles taps on the detail screen's pop-up menu by position. Index 0 sends the location to a
 * friend, 1 starts navigation on the map view, 2 collects the location, and any other index only
 * logs. Each branch writes a debug line under the activity's TAG before acting.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APPopMenu;

final class LocationMenuItemListener implements APPopMenu.OnItemClickListener {
    final LocationDetailActivity activity;

    LocationMenuItemListener(LocationDetailActivity locationDetailActivity) {
        this.activity = locationDetailActivity;
    }

    @Override
    public final void onItemClick(int index) {
        switch (index) {
            case 0:
                LoggerFactory.getTraceLogger().debug(LocationDetailActivity.TAG, "Sent to friend");
                this.activity.sendToFriend();
                return;
            case 1:
                LoggerFactory.getTraceLogger().debug(LocationDetailActivity.TAG, "Navigation");
                // Latitude is passed before longitude, followed by the snippt text; all three are
                // read from the activity when the item is tapped.
                this.activity.mapView.startNavigate(this.activity.naviLatitude, this.activity.naviLongitude, this.activity.snippt);
                return;
            case 2:
                LoggerFactory.getTraceLogger().debug(LocationDetailActivity.TAG, "Collection");
                this.activity.collectLocation();
                return;
            default:
                LoggerFactory.getTraceLogger().debug(LocationDetailActivity.TAG, "default");
                return;
        }
    }
}
