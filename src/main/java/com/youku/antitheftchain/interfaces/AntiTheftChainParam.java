package com.youku.antitheftchain.interfaces;

/** The anti-theft chain's parameters for one video service request (none when it is not used). */
public class AntiTheftChainParam {
}
