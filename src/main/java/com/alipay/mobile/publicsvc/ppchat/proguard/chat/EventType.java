package com.alipay.mobile.publicsvc.ppchat.proguard.chat;

/**
 * The requests of the public account chat whose outcome is dispatched to its listeners, by code.
 * A failure's code is the request's code plus SUCESS_ERROR_SUB_VALUE.
 */
public enum EventType {
    NONE(0),
    REQUEST_PUBLIC_ACCOUNT_INFO(1),
    REQUEST_PUBLIC_ACCOUNT_INFO_DB(2),
    REQUEST_TOP_PUBLIC_EVENT_PROCESS_MESSAGE(3),
    REQUEST_BOTTOM_PUBLIC_EVENT_PROCESS_MESSAGE(4),
    REQUEST_CLICK_EVENT(5),
    SUCESS_ERROR_SUB_VALUE(1000);

    public final int value;

    EventType(int value) {
        this.value = value;
    }

    /** The request of a code, a failure's code included; NONE for an unknown one. */
    public static EventType fromCode(int code) {
        int request = code >= SUCESS_ERROR_SUB_VALUE.value ? code - SUCESS_ERROR_SUB_VALUE.value : code;
        for (EventType type : values()) {
            if (type != SUCESS_ERROR_SUB_VALUE && type.value == request) {
                return type;
            }
        }
        return NONE;
    }
}
