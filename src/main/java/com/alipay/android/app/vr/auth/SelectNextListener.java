/*
 * Selection listener that moves the scene's selectedIndex forward by one while it is below
 * itemCount, so it can reach itemCount itself, then has the scene update its selection.
 */
package com.alipay.android.app.vr.auth;

import com.alipay.android.app.vr.base.node.BaseUINode;

final class SelectNextListener implements BaseUINode.OnSelectedListener {
    final VrAuthScene scene;

    SelectNextListener(VrAuthScene vrAuthScene) {
        this.scene = vrAuthScene;
    }

    public final void onSelected(BaseUINode baseUINode) {
        if (this.scene.selectedIndex < this.scene.itemCount) {
            VrAuthScene vrAuthScene = this.scene;
            vrAuthScene.selectedIndex++;
        }
        this.scene.updateSelection();
    }
}
