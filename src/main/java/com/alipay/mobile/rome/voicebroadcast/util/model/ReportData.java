package com.alipay.mobile.rome.voicebroadcast.util.model;

/**
 * One day of the payee mode: when it was started and stopped, how often the screen went off and
 * how often the app went to the background.
 */
public class ReportData<S, T, O, B> {

    public final S starts;
    public final T stops;
    public final O screenOffs;
    public final B moveToBgs;

    public ReportData(S starts, T stops, O screenOffs, B moveToBgs) {
        this.starts = starts;
        this.stops = stops;
        this.screenOffs = screenOffs;
        this.moveToBgs = moveToBgs;
    }
}
