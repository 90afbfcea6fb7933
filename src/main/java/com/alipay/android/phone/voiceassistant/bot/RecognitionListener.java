/*
 * Receives speech recognizer results for one voice search and turns them into page callbacks and a
 * follow-up search. Status 0 is handed to a background task. That task shows the heard words on
 * the UI thread and, once the recognizer marks a result final, asks BotController to send the
 * search. Every other status clears the controller's busy flag and reports an error or silence to
 * the SearchCallback. The cancelled flag is set through RecognitionRunner.setCancelled and checked
 * before any result is used.
 */
package com.alipay.android.phone.voiceassistant.bot;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.NlsListener;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.speech.BackgroundTask;
import com.alipay.android.phone.voiceassistant.core.callback.SearchCallback;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.result.ResultTextExtractor;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecognitionListener extends NlsListener {
    /**
     * RecognitionRunner turns this on after the client starts and off after a cancel. In this
     * class it is only read by the log line.
     */
    private AtomicBoolean resultSwitch;
    /**
     * When set, a status 0 result ends the page without searching, and status 4 skips the no-sound
     * callback.
     */
    boolean cancelled;
    BotController sessionCallback;
    SearchCallback searchCallback;
    SearchSession session;

    RecognitionListener(SearchCallback searchCallback, BotController botController, SearchSession searchSession) {
        this.resultSwitch = new AtomicBoolean(false);
        this.cancelled = false;
        this.searchCallback = searchCallback;
        this.sessionCallback = botController;
        this.session = searchSession;
    }

    public final void setResultEnabled(boolean enabled) {
        this.resultSwitch.set(enabled);
    }

    public final void onServiceStatChanged(boolean z, boolean z2) {
    }

    public final void onRecognizingResult(int i, RecognizedResult recognizedResult) {
        LogCatLog.e("speech", "onRecognizingResult , status : " + i + " resultSwitch : " + this.resultSwitch);
        // Status mapping: 1 and 2 report onError with the same code, 408 and 504 report 4, and 429
        // reports 3. Statuses 3 and 570 only clear busy, 4 reports no sound unless cancelled, and
        // any other status reports 0.
        switch (i) {
            case 0:
                // Result handling runs as a background task. With no SearchCallback the task does
                // nothing and leaves busy as it was.
                ThreadHandler.getInstance().addBgTask(new BackgroundTask() {
                    protected final void execute() {
                        boolean isLastResult = true;
                        if (RecognitionListener.this.searchCallback != null) {
                            // A cancelled or null result ends the page and clears busy without
                            // searching.
                            if (RecognitionListener.this.cancelled) {
                                RecognitionListener.this.finishOnUiThread();
                                RecognitionListener.this.sessionCallback.busy = false;
                            } else if (recognizedResult == null) {
                                RecognitionListener.this.finishOnUiThread();
                                RecognitionListener.this.sessionCallback.busy = false;
                            } else {
                                GlobalSearchModel globalSearchModel = new GlobalSearchModel();
                                globalSearchModel.templateId = TemplateIds.SpeechRequest.value;
                                globalSearchModel.toJson().put("NoImportant", "true");
                                String text = ResultTextExtractor.extract(recognizedResult.results);
                                globalSearchModel.name = text;
                                // Every non-empty partial is shown, so the page's text follows the
                                // recognizer while the user speaks. The current searchId goes with
                                // it as the keyword argument.
                                if (!(RecognitionListener.this.searchCallback == null || TextUtils.isEmpty(text))) {
                                    RecognitionListener.this.resultOnUiThread(globalSearchModel, RecognitionListener.this.session.searchId);
                                }
                                // the recognizer marks its last result with finish == 1
                                String asrOut = recognizedResult.asr_out;
                                // For example, asr_out {"finish":1} passes. {"finish":0}, a
                                // missing finish key (getIntValue gives 0) or an empty asr_out
                                // returns here, leaving busy set for a later result.
                                if (TextUtils.isEmpty(asrOut)) {
                                    isLastResult = false;
                                } else {
                                    JSONObject parseObject = JSONObject.parseObject(asrOut);
                                    if (parseObject == null) {
                                        isLastResult = false;
                                    } else if (parseObject.getIntValue("finish") != 1) {
                                        isLastResult = false;
                                    }
                                }
                                if (!isLastResult) {
                                    return;
                                }
                                // searchCallback is known non-null here, so this only tests the
                                // text. A final result with words starts the SpeechResponse search
                                // marked as voice input, and busy is not cleared in this path.
                                if (RecognitionListener.this.searchCallback == null || !TextUtils.isEmpty(text)) {
                                    Map hashMap = new HashMap();
                                    hashMap.put("input_method", "voice");
                                    RecognitionListener.this.sessionCallback.sendSearch(globalSearchModel, text, null, TemplateIds.SpeechResponse.value, hashMap, true);
                                    return;
                                }
                                // A final result with no words is reported as silence.
                                RecognitionListener.this.sessionCallback.busy = false;
                                RecognitionListener.this.searchCallback.onNoSound();
                            }
                        }
                    }
                });
                return;
            case 1:
                this.sessionCallback.busy = false;
                if (this.searchCallback != null) {
                    this.searchCallback.onError(1);
                    return;
                }
                return;
            case 2:
                this.sessionCallback.busy = false;
                if (this.searchCallback != null) {
                    this.searchCallback.onError(2);
                    return;
                }
                return;
            case 3:
                this.sessionCallback.busy = false;
                return;
            case 4:
                this.sessionCallback.busy = false;
                if (this.searchCallback != null && !this.cancelled) {
                    this.searchCallback.onNoSound();
                    return;
                }
                return;
            case 408:
                this.sessionCallback.busy = false;
                if (this.searchCallback != null) {
                    this.searchCallback.onError(4);
                    return;
                }
                return;
            case 429:
                this.sessionCallback.busy = false;
                if (this.searchCallback != null) {
                    this.searchCallback.onError(3);
                    return;
                }
                return;
            case 504:
                this.sessionCallback.busy = false;
                if (this.searchCallback != null) {
                    this.searchCallback.onError(4);
                    return;
                }
                return;
            case 570:
                this.sessionCallback.busy = false;
                return;
            default:
                this.sessionCallback.busy = false;
                if (this.searchCallback != null) {
                    this.searchCallback.onError(0);
                    return;
                }
                return;
        }
    }

    /** The heard words go to the page on the UI thread too (the page's onResult touches its views). */
    final void resultOnUiThread(final GlobalSearchModel model, final String keyword) {
        // Captures the callback now, so a later change to searchCallback does not redirect this
        // queued result.
        final SearchCallback callback = searchCallback;
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                callback.onResult(model, false, keyword);
            }
        });
    }

    /** The page's views are touched on the UI thread, as BotController ends a search. */
    final void finishOnUiThread() {
        // Same capture as resultOnUiThread: the queued task uses the callback current at the time
        // of the call.
        final SearchCallback callback = searchCallback;
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        });
    }
}
