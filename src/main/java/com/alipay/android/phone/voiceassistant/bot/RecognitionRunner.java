/*
 * Drives one recognizer client for a SearchSession by queuing start, stop and cancel as background
 * tasks. start gives the session a fresh searchId and attaches the session's args to the request.
 * It then enables results on the listener once the client reports it started; cancel disables them
 * again. client and request are assigned from outside, and while client is null every task does
 * nothing.
 */
package com.alipay.android.phone.voiceassistant.bot;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.mobile.common.logging.LogCatLog;

public final class RecognitionRunner {
    public NlsClient client;
    RecognitionListener listener;
    NlsRequest request;
    SearchSession session;

    RecognitionRunner(SearchSession session, RecognitionListener listener) {
        this.session = session;
        this.listener = listener;
    }

    public final void start() {
        ThreadHandler.getInstance().addBgTask(new Runnable() {
            public final void run() {
                if (RecognitionRunner.this.client != null) {
                    if (RecognitionRunner.this.request != null) {
                        // The new id comes first because buildAsiArgs reads searchId, so this
                        // order makes the request carry the id of this recognition round.
                        RecognitionRunner.this.session.newSearchId();
                        RecognitionRunner.this.request.setExt_userData("asi_in", RecognitionRunner.this.session.buildAsiArgs());
                    }
                    if (RecognitionRunner.this.client.start()) {
                        LogCatLog.i("speech", "start record");
                        RecognitionRunner.this.listener.setResultEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Unlike the other calls, this writes the listener's flag at once instead of queuing it.
     */
    public final void setCancelled(boolean cancelled) {
        this.listener.cancelled = cancelled;
        LogCatLog.e("speechButton", "isCancel : " + cancelled);
    }

    public final void stop() {
        ThreadHandler.getInstance().addBgTask(new Runnable() {
            public final void run() {
                if (RecognitionRunner.this.client != null) {
                    LogCatLog.i("speech", "stop record");
                    RecognitionRunner.this.client.stop();
                }
            }
        });
    }

    public final void cancel() {
        ThreadHandler.getInstance().addBgTask(new Runnable() {
            public final void run() {
                if (RecognitionRunner.this.client != null) {
                    LogCatLog.i("speech", "calcel record");
                    RecognitionRunner.this.client.cancel();
                    // Results are switched off only after the client has been cancelled.
                    RecognitionRunner.this.listener.setResultEnabled(false);
                }
            }
        });
    }
}
