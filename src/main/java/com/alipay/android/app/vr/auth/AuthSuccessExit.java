/*
 * Runnable that, when run, calls P() on the success node's scene root node and then finishes the
 * VR world through the VRWorldManager singleton.
 */
package com.alipay.android.app.vr.auth;

import com.alipay.android.app.vr.base.world.VRWorldManager;

final class AuthSuccessExit implements Runnable {
    final AuthSuccessNode successNode;

    AuthSuccessExit(AuthSuccessNode authSuccessNode) {
        this.successNode = authSuccessNode;
    }

    public final void run() {
        this.successNode.scene.getRootNode().P();
        VRWorldManager.getInstance().finish();
    }
}
