/*
 * Stand-in for an outside FIDO client SDK's agent API (com.garletra.android.framework.agent.api),
 * which no registry serves: the JSON message sent to the authenticator service (its operation, the
 * caller's origin and server information, the operation's input and output, the result).
 */
package com.garletra.android.framework.agent.api;

import com.google.gson.JsonObject;

public class AgentAPI {

    /** The operations the agent asks of the service. */
    public enum OpType {
        Notify,
        Cancel,
        MFAC,
        OSTP
    }

    public String Op;
    public String Origin;
    public String ServerInfo;
    public JsonObject In;
    public JsonObject Out;
    public ResultType Result;
}
