/*
 * Keeps the map's center marker on the camera target while the map moves. Once a move finishes at
 * a new target, it records that position, queues a nearby POI query on the urgent executor and
 * drops a keyword search result that no longer matches. It reads and writes the fragment's
 * lastCameraPosition, isNeedQueryPOI, latitude, longitude and mSearchLoadData.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.apmap.AdapterAMap.OnAdapterCameraChangeListener;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType;

final class CameraChangeListener implements OnAdapterCameraChangeListener {
    final PoiListFragment fragment;

    CameraChangeListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onCameraChange(AdapterCameraPosition adapterCameraPosition) {
        this.fragment.addOrUpdateCenterMarker(adapterCameraPosition.target.getLatitude(), adapterCameraPosition.target.getLongitude());
    }

    @Override
    public final void onCameraChangeFinish(AdapterCameraPosition adapterCameraPosition) {
        // Finishes with no position, or at the same target as last time, are ignored, so repeated
        // callbacks do not queue duplicate queries.
        if (adapterCameraPosition != null && (this.fragment.lastCameraPosition == null || !adapterCameraPosition.target.equals(this.fragment.lastCameraPosition.target))) {
            this.fragment.lastCameraPosition = adapterCameraPosition;
            this.fragment.addOrUpdateCenterMarker(adapterCameraPosition.target.getLatitude(), adapterCameraPosition.target.getLongitude());
            // isNeedQueryPOI works as a one-shot skip: when it is false, this move only updates
            // the marker and re-arms the flag, so the next move queries again.
            if (!this.fragment.isNeedQueryPOI) {
                this.fragment.isNeedQueryPOI = true;
                return;
            }
            // These are set before the task is submitted because NearbyQueryTask reads them from
            // the fragment.
            this.fragment.latitude = adapterCameraPosition.target.getLatitude();
            this.fragment.longitude = adapterCameraPosition.target.getLongitude();
            MicroServiceUtil.getMicroService(TaskScheduleService.class).acquireExecutor(ScheduleType.URGENT).submit(new NearbyQueryTask(this));
            // The saved search is cleared only when its point differs from the new center; with
            // exact double comparison, any shift at all counts.
            if (this.fragment.mSearchLoadData != null && this.fragment.mSearchLoadData.mSearchItem != null && (this.fragment.mSearchLoadData.mSearchItem.getLatLonPoint().getLatitude() != this.fragment.latitude || this.fragment.mSearchLoadData.mSearchItem.getLatLonPoint().getLongitude() != this.fragment.longitude)) {
                this.fragment.mSearchLoadData = null;
                this.fragment.adapter.setKeyword(null);
            }
        }
    }
}
