package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

/**
 * What an STMessage tells the other end of the link: the app's state changes (foreground,
 * background, login, logout), keep-alive and close requests, and session repairs.
 */
public enum Actions implements ProtoEnum {

    FOREGROUND(0),
    BACKGROUND(1),
    USERLOGIN(2),
    USERLOGOUT(3),
    SESSIONID_COMPENSATE(4),
    CLOSE(5),
    WAIT_CLOSE(6),
    BACK_ALIVE(7),
    FORE_ALIVE(8),
    SESSION_NEED_REACTIVE(9),
    SEQ_SHAKE(10),
    RECONN_AFTER_TIME(11);

    private final int value;

    Actions(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
