package com.alipay.mobile.pet.util;

public class FrameData {
    public String data;
    public Object height;
    public Object width;
    public FrameData(byte[] bytes, int i1, int i2) {
    }
    public FrameData() {
    }
}
