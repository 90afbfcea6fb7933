package com.lorrezo.android.block.delegate;

public class DynamicDelegatesManager<T> {

}
