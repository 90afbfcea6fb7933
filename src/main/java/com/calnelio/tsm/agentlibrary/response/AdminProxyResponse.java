/*
 * Sorts an HTTP admin response into an integer code from its status and its Content-Type header.
 */
package com.calnelio.tsm.agentlibrary.response;

import java.net.HttpURLConnection;

class AdminProxyResponse extends ProxyResponse {

    private static final String LOG_TAG = AdminProxyResponse.class.getName();

    AdminProxyResponse(HttpURLConnection connection) {
        super(connection);
    }

    /**
     * A status other than 200 gives 2 whatever the header says. On 200, the card-content type
     * gives 0, the user-notification type gives 1 and anything else gives -1. Matching is exact
     * and case-sensitive, so added parameters or different casing give -1.
     */
    public int getContentType() {
        String contentType = getHeader("Content-Type");
        int returnValue;
        if (getStatus() == 200) { // 0xC8
            // If the Content-Type header is missing on a 200 response, contentType is null and
            // the result is -1.
            if ("application/vnd.globalplatform.card-content-mgt;version=1.0".equals(contentType)) {
                returnValue = 0;
            } else if ("application/vnd.gemalto.user-notification/1.0".equals(contentType)) {
                returnValue = 1;
            } else {
                returnValue = -1;
            }
        } else {
            returnValue = 2;
        }
        return returnValue;
    }
}
