package com.alipay.mobile.rome.voicebroadcast.util.tuple;

/**
 * Three config values read together.
 */
public class ConfigTriple<A, B, C> {

    public final A first;
    public final B second;
    public final C third;

    private ConfigTriple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> ConfigTriple<A, B, C> of(A first, B second, C third) {
        return new ConfigTriple<A, B, C>(first, second, third);
    }
}
