package com.alipay.android.render.engine.listener;

import android.view.View;

/**
 * Told of an event of a card's view (a click on "show amount" ...), with the event's data.
 */
public interface EventListener {
    void onEvent(View view, String type, Object eventToObject);
}
