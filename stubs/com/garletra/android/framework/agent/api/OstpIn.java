/*
 * Stand-in for an outside FIDO client SDK's agent API (com.garletra.android.framework.agent.api),
 * which no registry serves: the input of an OSTP operation (the server's request and its options).
 */
package com.garletra.android.framework.agent.api;

public class OstpIn {
    public String request;
    public boolean checkPolicyOnly;
    public String requestParams;
    public boolean deferredCommit;
}
