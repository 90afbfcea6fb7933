package com.alipay.mobile.h5container.api;

import java.util.HashMap;
import java.util.Map;

/** How a page's requests went: the times each request started and ended, and when loading finished. */
public class H5AvailablePageData {

    private long pageStartTime;
    private long didFinishedLoadTime;
    private final Map<String, Long> requestStarts = new HashMap<>();
    private final Map<String, Long> requestEnds = new HashMap<>();
    /** Requests reported without a url (a script's or the web view's own count). */
    private int countedStarts;
    private int countedEnds;

    public synchronized void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public synchronized long getPageStartTime() {
        return pageStartTime;
    }

    public synchronized void reportReqStart(String url, long time) {
        if (url != null) {
            requestStarts.put(url, time);
        }
    }

    /** One more request started, counted without its url. */
    public synchronized void reportReqStart() {
        countedStarts++;
    }

    /** One counted request ended. */
    public synchronized void reportReqEnd() {
        countedEnds++;
    }

    public synchronized void reportReqEnd(String url, long time) {
        if (url != null) {
            requestEnds.put(url, time);
        }
    }

    public synchronized void reportDidFinishedLoadDate(long time) {
        this.didFinishedLoadTime = time;
    }

    public synchronized long getDidFinishedLoadTime() {
        return didFinishedLoadTime;
    }

    /** The requests that started and have not ended. */
    public synchronized int getPendingRequestCount() {
        int pending = Math.max(0, countedStarts - countedEnds);
        for (String url : requestStarts.keySet()) {
            if (!requestEnds.containsKey(url)) {
                pending++;
            }
        }
        return pending;
    }

    public synchronized void clear() {
        pageStartTime = 0;
        didFinishedLoadTime = 0;
        requestStarts.clear();
        requestEnds.clear();
        countedStarts = 0;
        countedEnds = 0;
    }
}
