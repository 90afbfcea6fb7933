package com.alipay.mobile.framework.service.voice;

/** The caller of a voice input (invokeVoiceInput), told when the input is complete. */
public interface OnVoiceInputCompleted {
}
