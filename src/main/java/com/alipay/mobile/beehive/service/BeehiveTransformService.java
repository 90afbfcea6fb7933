package com.alipay.mobile.beehive.service;

import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.TranslateCallBack;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Turns content into another form through the server: a voice message into text (the pieces
 * arrive by sync push, keyed by the request's uuid) and a text into another language.
 */
public abstract class BeehiveTransformService extends ExternalService {
    /**
     * Asks for the text of the voice message {@code voiceId} (a cloud id, in {@code format});
     * the pieces go to {@code callback}.
     */
    public abstract void registerSpeechToTextListener(String bizType, String format, String voiceId,
                                                      SpeechToTextCallBack callback);

    /** Stops hearing the text of the voice message {@code voiceId}. */
    public abstract void unregisterSpeechToTextListener(String bizType, String voiceId);

    /** Stops hearing the request {@code uuid}. */
    public abstract void unregisterSpeechToTextListener(String uuid);

    /** The listener of the request {@code uuid}, or null when it is finished or unknown. */
    public abstract SpeechToTextCallBack getSpeechToTextListener(String uuid);

    /** A piece of the request {@code uuid} came at {@code currentTime}: its time-out starts again. */
    public abstract void checkSTTTimeout(long currentTime, String uuid);

    public abstract void translate(String text, TranslateCallBack callback);

    /** Whether a message in the language {@code language} is offered for translation. */
    public abstract boolean isNeedTranslate(String language);
}
