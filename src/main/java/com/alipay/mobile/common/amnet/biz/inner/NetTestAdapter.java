/*
 * Adapts the NetTest callback to an AmnetNetworkDiagnoseListener, passing each report, with its
 * DNS, TCP and HTTP results and message, straight through.
 */
package com.alipay.mobile.common.amnet.biz.inner;

import com.alipay.mobile.common.amnet.api.AmnetNetworkDiagnoseListener;
import com.alipay.mobile.common.transportext.amnet.NetTest;

/**
 * @ClassName: NetTestAdapter
 */
public class NetTestAdapter implements NetTest {

    private AmnetNetworkDiagnoseListener amnetNetworkDiagnoseListener;

    public NetTestAdapter(AmnetNetworkDiagnoseListener amnetManagerListener) {
        this.amnetNetworkDiagnoseListener = amnetManagerListener;
    }

    @Override
    public void report(boolean dnsOk, boolean tcpOk, boolean httpOk, String netDiagnoseMessage) {
        // Needs the listener given to the constructor to be non-null; with null, this call throws
        // a NullPointerException.
        this.amnetNetworkDiagnoseListener.report(dnsOk, tcpOk, httpOk, netDiagnoseMessage);
    }
}
