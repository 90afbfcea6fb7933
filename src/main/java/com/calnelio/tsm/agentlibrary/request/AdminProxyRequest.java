/*
 * Builds the HTTP request for a remote administration exchange from an AdminMessage.
 * createAdminRequest checks the URL through the ProxyRequest constructor and sets fixed protocol
 * and routing headers, plus optional resume and MMI headers; setScriptResult then adds the outcome
 * of the previous script as a status header, content type and body. A ProxyException from an empty
 * or short URL reaches the caller unchanged.
 */
package com.calnelio.tsm.agentlibrary.request;

import com.calnelio.tsm.agentlibrary.admin.AdminMessage;
import com.calnelio.tsm.agentlibrary.proxy.MMIInfo;
import com.calnelio.tsm.agentlibrary.proxy.ProxyException;

import java.io.IOException;

public class AdminProxyRequest extends ProxyRequest {

    private static final String LOG_TAG = AdminProxyRequest.class.getName();

    private AdminProxyRequest(String url) throws ProxyException {
        super(url);
    }

    public static AdminProxyRequest createAdminRequest(AdminMessage message, boolean resumed, MMIInfo mmiInfo)
            throws ProxyException {
        try {
            // never taken; lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }

            AdminProxyRequest request = new AdminProxyRequest(message.getUrl());
            request.addRequestHeader("user-agent", "proxyMidlet", null);
            // An empty admin-from value falls back to a single space, so this header is still
            // sent.
            request.addRequestHeader("X-Admin-From", message.getAdminFrom(), " ");
            request.addRequestHeader("X-Admin-Protocol", "globalplatform-remote-admin/1.0", null);
            // Left out when the host is null or empty, because addRequestHeader drops empty
            // values.
            request.addRequestHeader("Host", message.getHost(), null);

            if (resumed) {
                request.addRequestHeader("X-Admin-Resume", "true", null);
            }

            // Each MMI header is dropped on its own when its value is empty.
            if (null != mmiInfo) {
                if (mmiInfo != null) {
                    request.addRequestHeader("X-GTO-MMI-ID", mmiInfo.getMmiId(), null);
                    request.addRequestHeader("X-GTO-MMI-VERSION", mmiInfo.getMmiVersion(), null);
                }
            }

            return request;
        } catch (IOException e) {
            // Wraps the IOException text into a ProxyException.
            throw new ProxyException("Error while constructing the next request.\n" + e);
        }
    }

    /**
     * Three outcomes: with a body, status ok plus the response content type and the body; with no
     * body and responseStatus 1, status ok only and no content; otherwise only an octet-stream
     * content type and no status header.
     */
    public final void setScriptResult(byte[] body, int responseStatus) {
        if (body != null) {
            addRequestHeader("X-Admin-Script-Status", "ok", null);
            setContentType("application/vnd.globalplatform.card-content-mgt-response;version=1.0");
            setBody(body);
        } else if (responseStatus == 1) {
            addRequestHeader("X-Admin-Script-Status", "ok", null);
        } else {
            setContentType("application/octet-stream");
        }
    }
}
