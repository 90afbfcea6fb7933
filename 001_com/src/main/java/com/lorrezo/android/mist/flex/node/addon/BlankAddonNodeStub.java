package com.lorrezo.android.mist.flex.node.addon;

public class BlankAddonNodeStub {

}
