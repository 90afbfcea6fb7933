package com.alipay.mobile.emotion.handle.msg;

import android.os.Bundle;

import java.util.Map;

/**
 * A handler of one command's local broadcast (see {@link LocalBroadcastFactory}): its category
 * groups it for unregistering, onMessage gets the message's parameters and extra bundle.
 */
public interface HandlerInterface {

    void onMessage(Map<String, Object> maps, Bundle extraBundle);

    String getCategory();
}
