/*
 * Selection listener that puts the scene into its loading state with a null argument, then submits
 * the scene's authParams through its authService.
 */
package com.alipay.android.app.vr.auth;

import com.alipay.android.app.vr.base.node.BaseUINode;

final class SubmitListener implements BaseUINode.OnSelectedListener {
    final VrAuthScene scene;

    SubmitListener(VrAuthScene vrAuthScene) {
        this.scene = vrAuthScene;
    }

    public final void onSelected(BaseUINode baseUINode) {
        this.scene.showLoading(null);
        this.scene.authService.submit(this.scene.authParams);
    }
}
