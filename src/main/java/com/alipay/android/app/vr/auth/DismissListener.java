/*
 * Selection listener that ends the VR world by calling finish on the VRWorldManager singleton each
 * time its node is selected.
 */
package com.alipay.android.app.vr.auth;

import com.alipay.android.app.vr.base.node.BaseUINode;
import com.alipay.android.app.vr.base.world.VRWorldManager;

final class DismissListener implements BaseUINode.OnSelectedListener {
    final VrAuthScene scene;

    DismissListener(VrAuthScene vrAuthScene) {
        this.scene = vrAuthScene;
    }

    public final void onSelected(BaseUINode baseUINode) {
        VRWorldManager.getInstance().finish();
    }
}
