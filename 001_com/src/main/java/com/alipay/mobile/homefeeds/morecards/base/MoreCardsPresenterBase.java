package com.alipay.mobile.homefeeds.morecards.base;

public class MoreCardsPresenterBase {
}
