package com.lorrezo.android.mist.flex.node;

public class AbsAttributeParser<T> {

}
