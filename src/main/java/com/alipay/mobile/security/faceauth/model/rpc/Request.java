package com.alipay.mobile.security.faceauth.model.rpc;

/**
 * A request of the face check's upload thread; its type says how the thread sends it (0 the
 * config, 1 an image, 2 the behaviour, 3 the mirror images, 4 json upload, 5 json info, 6
 * protobuf info, 7 protobuf upload).
 */
public abstract class Request {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
