package com.alipay.mobile.security.bio.task;

/** One frame handed to the running sub task: the bio module's own frame object. */
public class ActionFrame {

    private final Object object;

    public ActionFrame(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
