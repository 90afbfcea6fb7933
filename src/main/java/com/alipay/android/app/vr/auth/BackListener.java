/*
 * Selection listener that, whenever a node it is attached to is selected, finishes the VR world
 * through the VRWorldManager singleton.
 */
package com.alipay.android.app.vr.auth;

import com.alipay.android.app.vr.base.node.BaseUINode;
import com.alipay.android.app.vr.base.world.VRWorldManager;

final class BackListener implements BaseUINode.OnSelectedListener {
    final VrAuthScene scene;

    BackListener(VrAuthScene vrAuthScene) {
        this.scene = vrAuthScene;
    }

    public final void onSelected(BaseUINode baseUINode) {
        VRWorldManager.getInstance().finish();
    }
}
