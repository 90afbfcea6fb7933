package com.lorrezo.android.block;

public interface IDelegateData {

    Object uniqueKey();
}
