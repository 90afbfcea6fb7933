package com.alipay.android.resourcemanager.model;

/**
 * A resource sync message's payload: the operation ("start" or "stop") and, in data, the JSON
 * array of the resources it concerns.
 */
public class ResourceTaskModel {
    public String operation;
    public String data;
}
