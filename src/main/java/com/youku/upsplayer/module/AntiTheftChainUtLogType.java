package com.youku.upsplayer.module;

/** The anti-theft chain's log events: a video play started, the video service refused the key. */
public enum AntiTheftChainUtLogType {
    VODSTART,
    CKEYERROR
}
