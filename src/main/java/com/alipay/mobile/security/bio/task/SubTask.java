package com.alipay.mobile.security.bio.task;

/** One step of a bio capture: started, fed frames until it is done, then finished. */
public interface SubTask {

    int init();

    ActionType action(ActionFrame actionFrame);

    int done();
}
