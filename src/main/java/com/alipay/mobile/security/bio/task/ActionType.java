package com.alipay.mobile.security.bio.task;

/** What a sub task says after a frame: it goes on, or it is done. */
public enum ActionType {
    RUN, DONE
}
