package com.alipay.mobile.mrtc.api;

/** The room a call was given, with the token that lets others join it. */
public class APRoomInfo {
    private final String roomId;
    private final String token;

    public APRoomInfo(String roomId, String token) {
        this.roomId = roomId;
        this.token = token;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getToken() {
        return token;
    }
}
