package com.alipay.mobile.webar;

/** One marker resource of a request: its description (where to get it) and the request's id. */
public class DownloadInformation {

    final String markerInformation;
    final int id;

    public DownloadInformation(String markerInformation, int id) {
        this.markerInformation = markerInformation;
        this.id = id;
    }
}
