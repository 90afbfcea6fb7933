/*
 * Stand-in for an outside FIDO client SDK's agent API (com.garletra.android.framework.agent.api),
 * which no registry serves: the output of the MFAC operation (the client's information). Its
 * fields are the SDK's and no caller in the tree reads one.
 */
package com.garletra.android.framework.agent.api;

public class MfacOut {
}
