package com.alipay.android.phone.test;

/**
 * The 3D view's test hook (Ant3DView.getTestInterface): what a test drives the view through.
 */
public interface IAnt3DTest {
}
