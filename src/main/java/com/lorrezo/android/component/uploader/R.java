package com.lorrezo.android.component.uploader;

public final class R {
}
