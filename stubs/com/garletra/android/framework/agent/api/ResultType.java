/*
 * Stand-in for an outside FIDO client SDK's agent API (com.garletra.android.framework.agent.api),
 * which no registry serves: the result of a command to the device's authenticator service. The
 * service answers a command with a constant's ordinal (FidoConnection.validate).
 */
package com.garletra.android.framework.agent.api;

public enum ResultType {
    SUCCESS,
    CANCELED,
    NOT_INSTALLED,
    NOT_COMPATIBLE
}
