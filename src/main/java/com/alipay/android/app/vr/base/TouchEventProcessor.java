/*
 * Turns raw touch events on the scene view into focus events for UI nodes. Each event first goes
 * to a GestureDetector whose listener calls refreshNodeTree on a tap. On press, the nodes at the
 * touch point are fetched from the UIManager and kept in focusedNodes, and each BaseUINode among
 * them gets a FocusEvent of type 1. On release the same nodes get type 3, and then the list is
 * cleared.
 */
package com.alipay.android.app.vr.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alibaba.ais.vrplayer.interf.event.TouchEventHandler;
import com.alibaba.ais.vrplayer.ui.AbstractNode;
import com.alibaba.ais.vrplayer.ui.FocusEvent;
import com.alibaba.ais.vrplayer.ui.UIManager;
import com.alipay.android.app.vr.base.node.BaseUINode;

import java.util.List;

public class TouchEventProcessor implements TouchEventHandler {
    /**
     * Set on press and cleared on release; package-visible so GestureListener can read it.
     */
    List<AbstractNode> focusedNodes;
    private GestureDetector gestureDetector;
    private UIManager uiManager;

    public TouchEventProcessor(UIManager uIManager, Context context) {
        this.uiManager = uIManager;
        this.gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Runs before the switch, so on release the tap callback still sees the focusedNodes set
        // on press.
        this.gestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, such as moves, are
            // ignored.
            case 0:
                this.focusedNodes = this.uiManager.b(motionEvent.getX(), motionEvent.getY());
                for (AbstractNode abstractNode2 : this.focusedNodes) {
                    if (abstractNode2 instanceof BaseUINode) {
                        BaseUINode baseUINode = (BaseUINode) abstractNode2;
                        FocusEvent focusEvent = new FocusEvent(1, System.currentTimeMillis());
                        baseUINode.dispatchFocusEvent(focusEvent);
                    }
                }
                break;
            case 1:
                for (AbstractNode abstractNode3 : this.focusedNodes) {
                    if (abstractNode3 instanceof BaseUINode) {
                        BaseUINode baseUINode2 = (BaseUINode) abstractNode3;
                        FocusEvent focusEvent2 = new FocusEvent(3, System.currentTimeMillis());
                        baseUINode2.dispatchFocusEvent(focusEvent2);
                    }
                }
                this.focusedNodes = null;
                break;
        }
        // Returning false leaves the event marked as not consumed.
        return false;
    }

    /**
     * Depth-first walk in which each node refreshes before its children.
     */
    final void refreshNodeTree(AbstractNode abstractNode) {
        if (abstractNode != null) {
            if (abstractNode instanceof BaseUINode) {
                ((BaseUINode) abstractNode).refreshUi();
            }
            abstractNode.getChildren();
            if (abstractNode.getChildren().size() > 0) {
                for (AbstractNode child : abstractNode.getChildren()) {
                    refreshNodeTree(child);
                }
            }
        }
    }
}
