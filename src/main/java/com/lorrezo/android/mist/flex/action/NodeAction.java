package com.lorrezo.android.mist.flex.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

/**
 * A named action that a template's event runs (updateState, openUrl ...); an ItemController
 * registers its actions with a NodeActionManager.
 */
public interface NodeAction {

    void invoke(NodeEvent event, String type, Object param);

    String name();
}
