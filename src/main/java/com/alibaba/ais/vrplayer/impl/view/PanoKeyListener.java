/*
 * Passes every key code to the view's handleKeyEvent with a fixed value of 1.0F. It returns false
 * so the event is not consumed, and because the action is not checked, it runs on both key down
 * and key up.
 */
package com.alibaba.ais.vrplayer.impl.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 键盘事件响应
 *
 */
final class PanoKeyListener implements View.OnKeyListener {

    final PanoBaseGLSurfaceView view;

    PanoKeyListener(PanoBaseGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        String accessibility = view.tag;
        view.handleKeyEvent(keyCode, 1.0F);
        return false;
    }

} // end of PanoKeyListener
