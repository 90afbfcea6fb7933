/*
 * Render-engine event listener that ignores the view, the type and the payload of every event and
 * simply notifies FortuneHomeView through onEventReceived.
 */
package com.alipay.android.widget.fh.view;

import android.view.View;

import com.alipay.android.render.engine.listener.EventListener;

class HomeEventListener implements EventListener {
    final FortuneHomeView homeView;

    HomeEventListener(FortuneHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onEvent(View view, String type, Object eventToObject) {
        homeView.onEventReceived();
    }
}
