package com.alipay.android.phone.o2o.maya.widget;

/**
 * One view operation the page asks a Maya layer for (maya_operateViews): its name (track,
 * untrack, mirror, unmirror, info ...), the views' selector, the group it answers with, and the
 * operation's own values.
 */
public class OperationTask {
    public String operationName;
    public String selector;
    public String groupId;
    public Operation operation;
}
