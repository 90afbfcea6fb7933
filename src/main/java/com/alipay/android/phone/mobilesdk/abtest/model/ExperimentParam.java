package com.alipay.android.phone.mobilesdk.abtest.model;

import java.io.Serializable;

/** One parameter of an experiment: its key and the value this user's group gets. */
public class ExperimentParam implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
