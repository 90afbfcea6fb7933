/*
 * A Runnable that removes a node from the manager's node list and logs whether it was present.
 * Unlike AddNodeTask, it neither detaches the node nor resets its attached flag.
 */
package com.alibaba.ais.vrplayer.ui;

import com.alibaba.ais.vrplayer.util.VRLog;

final class RemoveNodeTask implements Runnable {

    final UIManager manager;
    final AbstractNode node;

    RemoveNodeTask(UIManager manager, AbstractNode node) {
        this.manager = manager;
        this.node = node;
    }

    @Override
    public final void run() {
        boolean result = manager.nodes.remove(node);
        VRLog.logFormat("UIManger.removeUINode{%s}.result{%s}", node, result);
    }

}
