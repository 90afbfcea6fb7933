package com.alipay.zoloz.toyger.algorithm;

/** Stand-in for the Toyger engine SDK's depth frame (native engine, served by no registry). */
public class TGDepthFrame {
    public int width;
    public int height;
}
