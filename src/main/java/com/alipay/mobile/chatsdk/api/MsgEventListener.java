package com.alipay.mobile.chatsdk.api;

/**
 * A listener an app registers with ChatSdkService for its chat events. The service keeps none of
 * them (registering only logs), so no event is ever delivered through it.
 */
public interface MsgEventListener {
}
