package com.alipay.mobile.beehive.api;

import java.util.List;
import java.util.Map;

/** What the host does with a place: send it to a friend, save it, share one's location with a user. */
public interface PoiExtExecutor {
    void sendToFriend(String url, String desc, String poiId);

    void collectLocation(List<Map<String, String>> data);

    void addShareUser(String userId);
}
