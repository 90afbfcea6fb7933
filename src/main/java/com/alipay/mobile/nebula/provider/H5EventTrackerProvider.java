package com.alipay.mobile.nebula.provider;

import android.os.Bundle;
import android.os.Parcelable;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

/** Records the container's tracking stubs and costs. */
public interface H5EventTrackerProvider {

    Event cost(Node node, TrackId trackId, long cost);

    void duplicateLinkData(Bundle params);

    Event error(Node node, TrackId trackId, String reasonString);

    void event(Node node, Event event);

    Parcelable getSnapshotFLData();

    Event stub(Node node, TrackId trackId);

    Event stub(Node node, TrackId trackId, long timestamp);

    void trackNode(Node basicNode);
}
