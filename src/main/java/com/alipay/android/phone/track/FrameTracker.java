/*
 * Tracker that adds nothing of its own: it passes the game and render processors straight to
 * SlamTrackerBase.
 */
package com.alipay.android.phone.track;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.renderer.RenderProcessor;

public final class FrameTracker extends SlamTrackerBase {
    FrameTracker(GameProcessor host, RenderProcessor cameraHost) {
        super(host, cameraHost);
    }
}
