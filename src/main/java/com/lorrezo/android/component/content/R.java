package com.lorrezo.android.component.content;

public final class R {
    public R() {
    }
}
