package com.lorrezo.android.mist.flex.node.pool;

public class ComponentPools {

}
