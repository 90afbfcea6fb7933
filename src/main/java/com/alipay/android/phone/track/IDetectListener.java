package com.alipay.android.phone.track;

/**
 * What the AR game processor listens with for the recognizers' findings: the recognizers' own
 * DetectEventListener under the name the processor implements, so the processor can register
 * itself with them (RecognitionInstance.startSmileDetect).
 */
public interface IDetectListener extends DetectEventListener {
}
