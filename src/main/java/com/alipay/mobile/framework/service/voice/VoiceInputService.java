package com.alipay.mobile.framework.service.voice;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Speech recognition for the modules: RecognizeInit checks the microphone permissions and
 * prepares a recognition whose results go to the listener; RecognizeStart records for the scene
 * (the business's key) until RecognizeStop, or RecognizeCancel drops it. The sounds mark the
 * start, the end, an error and a cancel.
 */
public abstract class VoiceInputService extends ExternalService {

    public abstract boolean isServiceAvailable();

    public abstract void invokeVoiceInput(OnVoiceInputCompleted onVoiceInput, String scene);

    public abstract OnVoiceInputCompleted getVoiceInputCallback();

    public abstract void RecognizeInit(RecognizeListenerSupprot listener);

    public abstract boolean RecognizeStart(String scene);

    public abstract void RecognizeStop();

    public abstract void RecognizeCancel();

    public abstract void setFilterSymbol(boolean filter);

    public abstract void playSoundOn();

    public abstract void playSoundOff();

    public abstract void playSoundError();

    public abstract void playSoundCancel();
}
