package com.lorrezo.android.o2o.reserve.widget;

public class HeadGradientView {
    private int height;
    private com.alibaba.fastjson.JSONArray linearGradient;

    public void setHeight(int arg0) {
        this.height = arg0;
    }

    public void setLinearGradient(com.alibaba.fastjson.JSONArray jSONArray) {
        this.linearGradient = jSONArray;
    }
}
