package com.alipay.mobile.webar;

/**
 * holds the marker resource information of one request
 *
 */
public class OptionRequest {
    DownloadInformation[] downloadInfos;
    int operation;
    private int counter;

    /**
     * Construtor, save the resource information of the request
     *
     * @param id id passed to every download information of this request
     */
    public OptionRequest(String[] markerInformations, int oper, int id) {
        // A null marker array leaves downloadInfos null. removeMarkers relies on this with a
        // request carrying no markers. Every entry shares the same id.
        counter = 0;
        if (markerInformations != null) {
            downloadInfos = new DownloadInformation[markerInformations.length];
            for (int i = 0; i < markerInformations.length; i++) {
                downloadInfos[i] = new DownloadInformation(markerInformations[i], id);
            }
        }
        operation = oper;
    }
}
