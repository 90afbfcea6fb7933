package com.alipay.android.phone.voiceassistant.speech.result.processor;

/** The processor of a train group; it works as the general one. */
public final class TrainPostProcessor extends PostProcessor {
}
