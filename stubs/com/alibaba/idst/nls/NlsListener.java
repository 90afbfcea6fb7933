package com.alibaba.idst.nls;

/** Stand-in for the outside speech SDK's result listener (see {@link NlsClient}). */
public class NlsListener {

    /** One recognition result: the recognised text and the server's JSON output. */
    public static class RecognizedResult {
        public String results;
        public String asr_out;
    }

    public void onRecognizingResult(int status, RecognizedResult result) {
    }

    public void onTtsResult(int status, byte[] audioData) {
    }

    public void onServiceStatChanged(boolean available, boolean changed) {
    }
}
