/*
 * Looks up an emotion popup for typed text on a background executor, passes any match to the
 * listener and closes it after five seconds. getEmotionPopUp stores the keyword in the one shared
 * popRunnable under its lock and submits it to the urgent executor. run searches under the same
 * lock, so a newer keyword waits until the running search ends. The listener is called on the
 * executor thread, while the timed dismiss runs on the thread that built the manager.
 */
package com.alipay.mobile.chatapp.emotion;

import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import android.content.Context;
import android.os.Handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.widget.EmoiFloatTips;

public class EmotionPopUpManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler = new Handler();
    /**
     * One runnable is reused for every call, so each queued run searches whichever keyword was
     * stored last.
     */
    public ParseAndGetPopRunnalbe popRunnable = new ParseAndGetPopRunnalbe();
    private Context context;
    private OnPopGetListener popListener;

    public EmotionPopUpManager(Context context, OnPopGetListener listener) {
        this.context = context;
        this.popListener = listener;
    }

    /** Looks for an emotion matching the typed text off the UI thread; a match pops up through the listener. */
    public final void getEmotionPopUp(String keyword) {
        synchronized (popRunnable) {
            // Shares the lock that run holds while searching, so the keyword cannot change
            // mid-search.
            popRunnable.keyword = keyword;
        }
        ThreadExecutorUtil.acquireUrgentExecutor().execute(popRunnable);
    }

    public interface OnPopGetListener {
        void onEmotionWindowPop(EmoiFloatTips popup);
    }

    public class ParseAndGetPopRunnalbe implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String keyword;

        private ParseAndGetPopRunnalbe() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }

            synchronized (this) {
                final EmoiFloatTips popup = (EmoiFloatTips) EmotionDataManager.getInstence().parseEmotionAndGetPopup(this.keyword, context);
                // A null result means no match, and nothing is shown or scheduled.
                if (popup != null) {
                    LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "after serarch " + this.keyword + "matched");
                    // A null listener is allowed; the popup is still scheduled for dismissal.
                    if (popListener != null) {
                        popListener.onEmotionWindowPop(popup);
                    }
                    // Example: a match found at time t is closed at t+5000 ms; the isShowing check
                    // skips a popup already closed by then.
                    handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && popup != null && popup.isShowing()) {
                                popup.dismiss();
                            }
                        }
                    }, 5000);
                }
            }
        }
    }
}
