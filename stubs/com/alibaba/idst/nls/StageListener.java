package com.alibaba.idst.nls;

/** Stand-in for the outside speech SDK's recording stage listener (see {@link NlsClient}). */
public class StageListener {
    public void onStartRecording(NlsClient client) {
    }

    public void onStopRecording(NlsClient client) {
    }

    public void onStopRecognizing(NlsClient client) {
    }

    public void onNoneEffectiveRecord() {
    }

    public void onVoiceVolume(int volume) {
    }

    public void onVoiceData(short[] voices, int length) {
    }
}
