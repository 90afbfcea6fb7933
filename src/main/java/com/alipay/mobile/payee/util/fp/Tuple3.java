package com.alipay.mobile.payee.util.fp;

/** Three values together. */
public final class Tuple3<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    private Tuple3(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Tuple3<A, B, C> of(A first, B second, C third) {
        return new Tuple3<A, B, C>(first, second, third);
    }
}
