package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

/**
 * How often a card's asynchronous request has run, and how often it may run.
 */
final class AsyncEntry {
    int count;
    int maxTimes;
}
