package com.lorrezo.android.mist.provider;

public interface AlipayResProvider {

    public static class Performer {

    }

}
