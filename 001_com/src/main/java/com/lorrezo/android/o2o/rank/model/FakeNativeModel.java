package com.lorrezo.android.o2o.rank.model;

public class FakeNativeModel {
    public String mBlockData;
    public String mBlockId;
}
