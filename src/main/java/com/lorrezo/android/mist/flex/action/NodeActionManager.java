/*
 * Keeps a registry from action names to actions and sends node events to the action registered
 * under a given name. Invoking a name that has no registered action does nothing.
 */
package com.lorrezo.android.mist.flex.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

public class NodeActionManager {
    Map<String, NodeAction> nodeActionMap = new HashMap<>();

    public void invoke(NodeEvent event, String actionName, Object data) {
        NodeAction nodeAction = nodeActionMap.get(actionName);
        if (nodeAction != null) {
            nodeAction.invoke(event, actionName, data);
        }
    }

    public boolean isActionRegistered(String name) {
        return nodeActionMap.containsKey(name);
    }

    public void registerAction(NodeAction nodeAction) {
        // Null actions are ignored, and an action whose name is already registered is dropped, so
        // the first registration for a name wins.
        if (nodeAction != null && !nodeActionMap.containsKey(nodeAction.name())) {
            nodeActionMap.put(nodeAction.name(), nodeAction);
        }
    }
}
