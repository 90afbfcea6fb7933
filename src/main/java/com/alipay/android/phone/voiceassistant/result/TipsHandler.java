package com.alipay.android.phone.voiceassistant.result;

/** Parses a group of type "common": one model a hit, as QueryHandler does. */
public final class TipsHandler extends QueryHandler {
}
