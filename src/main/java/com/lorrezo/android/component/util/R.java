package com.lorrezo.android.component.util;

public final class R {
}
