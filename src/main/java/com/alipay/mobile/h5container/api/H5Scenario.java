package com.alipay.mobile.h5container.api;

/** A named setting that the pages of a session share. */
public class H5Scenario {

    private final String name;
    private H5Data data;

    public H5Scenario(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public H5Data getData() {
        return data;
    }

    public void setData(H5Data data) {
        this.data = data;
    }
}
