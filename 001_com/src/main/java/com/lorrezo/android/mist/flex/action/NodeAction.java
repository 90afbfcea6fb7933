package com.lorrezo.android.mist.flex.action;

public interface NodeAction {

    Object invoke(com.lorrezo.android.mist.flex.event.NodeEvent nodeEvent, String arg1, Object arg2);

    Object name();
}
