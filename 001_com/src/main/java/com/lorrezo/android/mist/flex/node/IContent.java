package com.lorrezo.android.mist.flex.node;

public interface IContent {

}
