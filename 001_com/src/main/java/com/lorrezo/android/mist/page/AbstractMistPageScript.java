package com.lorrezo.android.mist.page;

public class AbstractMistPageScript {
    public String mProvider;

    public static class APImageView {

    }


    public static class APTitleBar {

    }

}
