/*
 * Runnable, posted by the intro view, that logs under the intro display tag and then asks the
 * shared FortuneDataProcessor singleton for a data fetch. The fetch does not go through the stored
 * introView.
 */
package com.alipay.android.widget.fh.view;

import com.alipay.android.widget.fh.service.FortuneDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;

class DelayedIndexFetchTask implements Runnable {
    final BaseIntroView introView;

    DelayedIndexFetchTask(BaseIntroView introView) {
        this.introView = introView;
    }

    @Override
    public void run() {
        FortuneDebugLogger.debug("FortuneIntroViewDisplayLink", "Delayed index rpc fired!");
        FortuneDataProcessor.getInstance().fetchData(2);
    }
}
