package com.alipay.mobile.pubsvc.life.model.bean;

/**
 * The scene code a life card carries for the page that shows it (the card's sceneCode, which the
 * card widget sends with a praise or comment). The life home's cards are HOME_PUBLIC.
 */
public enum BizTypeSceneCodeEnum {
    HOME_PUBLIC("HOME_PUBLIC");

    public final String sceneCode;

    BizTypeSceneCodeEnum(String sceneCode) {
        this.sceneCode = sceneCode;
    }
}
