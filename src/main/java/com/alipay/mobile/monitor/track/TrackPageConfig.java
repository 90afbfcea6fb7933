package com.alipay.mobile.monitor.track;

import java.util.Map;

/** A page that tells the tracker whether it is tracked, its SPM id and extra parameters. */
public interface TrackPageConfig {
    boolean isTrackPage();

    String getPageSpmId();

    Map<String, String> getExtParam();
}
