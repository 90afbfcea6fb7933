package com.youku.antitheftchain.interfaces;

/** Which client asks the anti-theft chain: the player inside the app is the internal one. */
public enum AntiTheftChainClientType {
    Internal
}
