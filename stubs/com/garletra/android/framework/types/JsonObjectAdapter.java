/*
 * Stand-in for an outside FIDO client SDK's JSON helper (com.garletra.android.framework.types),
 * which no registry serves: the Gson builder the agent's messages are written and read with.
 */
package com.garletra.android.framework.types;

public class JsonObjectAdapter {

    public static com.google.gson.GsonBuilder GsonBuilder() {
        return new com.google.gson.GsonBuilder();
    }
}
