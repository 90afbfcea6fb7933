/*
 * Snaps the card cover after a scroll ends and reports whether it rests at the bottom, using
 * thresholds held by the scroll view's CardCoverWrapper. Nothing happens unless the wrapper allows
 * scrolling to the bottom.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

/**
 * @desc 卡片滚动停止监听器
 */
final class CardCoverScrollStopListener implements
        StopDetectableScrollView.OnScrollStopListener {

    final CardCoverScrollView scrollView;

    CardCoverScrollStopListener(CardCoverScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollStopped(int startAtScrollY, int stopAtScrollY) {
        scrollView.logger.debug("onScrollStop:### " + " startAtScrollY= "
                + startAtScrollY + ",stopAtScrollY=" + stopAtScrollY);
        CardCoverWrapper wrapper = scrollView.coverWrapper;
        wrapper.logger.debug("onScrollStop:###");
        if (!wrapper.supportScrollToBottom) {
            wrapper.logger.debug("Not support scroll to bottom,ignore.");
        } else {
            // Any stop at or below bottomScrollY counts as reaching the bottom.
            if (stopAtScrollY <= wrapper.bottomScrollY) {
                wrapper.bottomStateListener.onReachBottom();
            } else {
                wrapper.bottomStateListener.onLeaveBottom();
            }
            wrapper.logger.debug("oldScrollY = " + startAtScrollY + ",scrollY = " + stopAtScrollY);
            // A positive delta means scrollY grew. Stopping short of middleScrollY then snaps to
            // the middle; the first argument is true only when more than 10 px away, so middle 300
            // and stop 295 give false.
            if (stopAtScrollY - startAtScrollY > 0) {
                wrapper.logger.debug("Up..");
                if (stopAtScrollY < wrapper.middleScrollY) {
                    wrapper.logger.debug("-->Middle");
                    wrapper.scrollToMiddle(wrapper.middleScrollY - stopAtScrollY > 10, false);
                }
            } else {
                wrapper.logger.debug("Down..");
                // For a stop with no increase that is short of the middle, it snaps to the bottom.
                // The flag is true only when the stop is more than 10 px past bottomScrollY.
                if (stopAtScrollY < wrapper.middleScrollY) {
                    wrapper.logger.debug("-->Bottom");
                    wrapper.scrollToBottom(stopAtScrollY - wrapper.bottomScrollY > 10);
                }
            }
        }
    }
}
