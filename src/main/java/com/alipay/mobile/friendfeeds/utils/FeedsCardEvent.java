package com.alipay.mobile.friendfeeds.utils;

import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;

/** The feeds page's card events: the page handles none itself, every click is left to the card. */
public class FeedsCardEvent extends CardEventListener {
}
