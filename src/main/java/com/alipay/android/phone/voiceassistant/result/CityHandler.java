package com.alipay.android.phone.voiceassistant.result;

/** Parses a group of type "bankTransfer": one model a hit, as QueryHandler does. */
public final class CityHandler extends QueryHandler {
}
