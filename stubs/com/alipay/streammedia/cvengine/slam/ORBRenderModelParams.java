package com.alipay.streammedia.cvengine.slam;

/** Stand-in for the native SLAM engine's click input: a point to place the model at. */
public class ORBRenderModelParams {
    public float x;
    public float y;
    public float z;
    public boolean clickOn;
}
