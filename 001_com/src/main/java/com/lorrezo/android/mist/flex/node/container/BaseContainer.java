package com.lorrezo.android.mist.flex.node.container;

public class BaseContainer {

}
