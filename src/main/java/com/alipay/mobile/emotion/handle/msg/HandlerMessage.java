/*
 * Holds a command string, an optional parameter map and an optional Bundle. When the message is
 * sent, the command becomes the broadcast Intent's action.
 */
package com.alipay.mobile.emotion.handle.msg;

import android.os.Bundle;

import java.util.Map;

public class HandlerMessage {

    /**
     * 命令
     */
    private String command;

    /**
     * 参数
     */
    private Map<String, Object> parameters;

    /**
     *传入的Bundle
     */
    private Bundle extraBundle;

    /**
     * The two-argument form leaves the Bundle null.
     */
    public HandlerMessage(String command, Map<String, Object> parameters) {
        this(command, parameters, null);
    }

    /**
     * When sent, parameters are cast to Serializable and put into an Intent, so the map's class
     * must be Serializable or null.
     */
    public HandlerMessage(String command, Map<String, Object> parameters, Bundle extraBundle) {
        this.command = command;
        this.parameters = parameters;
        this.extraBundle = extraBundle;
    }

    public String getCommand() {
        return command;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
