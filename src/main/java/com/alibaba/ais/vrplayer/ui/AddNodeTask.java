/*
 * A Runnable that attaches a node with the manager's attach context, adds it to the node list and
 * marks it attached. It skips nodes already in the list, so each node is attached once.
 */
package com.alibaba.ais.vrplayer.ui;

import com.alibaba.ais.vrplayer.util.VRLog;

final class AddNodeTask implements Runnable {

    final UIManager manager;
    final AbstractNode node;

    AddNodeTask(UIManager manager, AbstractNode node) {
        this.manager = manager;
        this.node = node;
    }

    @Override
    public final void run() {
        if (!manager.nodes.contains(node)) {
            // Attach runs before the add, so a node whose attach throws never enters the list.
            node.attach(manager.getAttachContext());
            manager.nodes.add(node);
            node.attached = true;
            VRLog.log("UIManger.addUINode{%s}", node);
        }
    }

}
