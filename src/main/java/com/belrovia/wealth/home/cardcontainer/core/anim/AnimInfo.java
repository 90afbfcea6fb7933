package com.belrovia.wealth.home.cardcontainer.core.anim;

/**
 * What a card animation does: show the card (its container is "open") or hide it, and how long
 * the height change runs.
 */
public class AnimInfo {
    public long duration = 300;
    private final String openState;

    public AnimInfo(String openState) {
        this.openState = openState;
    }

    public boolean isShow() {
        return "open".equals(openState);
    }
}
