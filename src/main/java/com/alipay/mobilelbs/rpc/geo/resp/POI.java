package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;

/**
 * Wire protobuf message for one point of interest in a reverse-geocode reply (ReGeocodeResponse's
 * repeated field 5). Nothing in the tree reads its fields, so none are declared.
 */
public final class POI extends Message {

    public POI() {}

    public POI(POI source) {
        super(source);
    }
}
