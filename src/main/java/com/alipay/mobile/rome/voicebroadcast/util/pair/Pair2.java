package com.alipay.mobile.rome.voicebroadcast.util.pair;

/**
 * Two values that can be set after creation: for a voice, the text to speak and an extra sound
 * file.
 */
public class Pair2<A, B> {

    public A first;
    public B second;

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
