/*
 * Selection listener that steps the scene's selectedIndex back by one, never below zero, and then
 * always has the scene update its selection.
 */
package com.alipay.android.app.vr.auth;

import com.alipay.android.app.vr.base.node.BaseUINode;

final class SelectPrevListener implements BaseUINode.OnSelectedListener {
    final VrAuthScene scene;

    SelectPrevListener(VrAuthScene vrAuthScene) {
        this.scene = vrAuthScene;
    }

    public final void onSelected(BaseUINode baseUINode) {
        if (this.scene.selectedIndex > 0) {
            VrAuthScene vrAuthScene = this.scene;
            vrAuthScene.selectedIndex--;
        }
        this.scene.updateSelection();
    }
}
