package com.alipay.mobile.pubsvc.tmlife.presenter;

/**
 * CAP shares the "image" label with IMAGE, so toString cannot tell the two apart.
 */
public enum PublishDynamicsPersenter$MsgType {
    TEXT("text"),
    IMAGE("image"),
    CAP("image");
    
    private String label;

    private PublishDynamicsPersenter$MsgType(String str) {
        this.label = str;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
