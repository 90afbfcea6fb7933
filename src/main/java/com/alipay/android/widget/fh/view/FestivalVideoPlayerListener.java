/*
 * Adapts the video player's click callback to the festival view. Each tap is forwarded, together
 * with the view's videoData, to a click handler that is built on the first tap.
 */
package com.alipay.android.widget.fh.view;

import android.graphics.Point;

import com.alipay.mobile.beehive.video.listeners.DefaultBeeVideoPlayerListener;

class FestivalVideoPlayerListener extends DefaultBeeVideoPlayerListener {
    final FortuneFestivalView festivalView;

    FestivalVideoPlayerListener(FortuneFestivalView festivalView) {
        this.festivalView = festivalView;
    }

    @Override
    public void onViewClicked(Point point, Point point1) {
        // create the click handler lazily on first click
        if (festivalView.clickHandler == null) {
            festivalView.createClickHandler();
        }
        // Both touch points are ignored; the handler receives only the festival view's videoData.
        festivalView.clickHandler.onVideoClicked(festivalView.videoData);
    }
}
