/*
 * Stand-in for an outside FIDO client SDK's agent API (com.garletra.android.framework.agent.api),
 * which no registry serves: the output of an OSTP operation (the response for the server, the
 * registered users and synced registration tokens, the response parameters, the registration id).
 */
package com.garletra.android.framework.agent.api;

import java.util.List;

public class OstpOut {
    public String response;
    public List<String> registeredUsers;
    public List<String> syncedRegTokens;
    public String responseParams;
    public String registrationID;
}
