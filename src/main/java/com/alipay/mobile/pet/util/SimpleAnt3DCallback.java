/*
 * A no-op implementation of Ant3DView.Ant3DCallback: every callback ignores its arguments and
 * loadFile returns null, so a subclass can override only the events it needs.
 */
package com.alipay.mobile.pet.util;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * Simple Implementation of Ant3DCallback.
 * All the default response is empty response.
 */
public class SimpleAnt3DCallback implements Ant3DView.Ant3DCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onRenderReady() {

    }

    @Override
    public void onFirstFrame(Ant3DView view) {

    }

    @Override
    public void onInitError(Ant3DView view, String msg) {

    }

    @Override
    public void onAnimationBegin(Ant3DView view, String name) {

    }

    @Override
    public void onAnimationEnd(Ant3DView view, String name) {

    }

    @Override
    public void onNodeClick(Ant3DView view, String name) {

    }

    @Override
    public void onEvent(String type, String args) {

    }

    @Override
    public Ant3DFileDescriptor loadFile(String s, String s1) {
        // No descriptor is produced for any file name pair, so a subclass must override this to
        // supply file contents.
        return null;
    }
}
