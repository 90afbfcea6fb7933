/*
 * Gesture callbacks for the GestureDetector that TouchEventProcessor owns. A single tap up is the
 * only gesture that does work: it walks the current scene's node tree through the processor's
 * refreshNodeTree, so every BaseUINode in it refreshes its UI. Every callback returns false, which
 * means the detector reports none of these gestures as consumed.
 */
package com.alipay.android.app.vr.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alipay.android.app.vr.base.world.VRWorldManager;

final class GestureListener implements GestureDetector.OnGestureListener {
    final TouchEventProcessor processor;

    GestureListener(TouchEventProcessor touchEventProcessor) {
        this.processor = touchEventProcessor;
    }

    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public final void onShowPress(MotionEvent motionEvent) {
    }

    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Skips the refresh when no scene is current or the current scene has no root node.
        if (!(VRWorldManager.getInstance().getCurrentScene() == null || VRWorldManager.getInstance().getCurrentScene().getRootNode() == null)) {
            this.processor.refreshNodeTree(VRWorldManager.getInstance().getCurrentScene().getRootNode());
        }
        if (this.processor.focusedNodes != null) {
            this.processor.focusedNodes.size();
        }
        return false;
    }

    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    public final void onLongPress(MotionEvent motionEvent) {
    }

    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }
}
