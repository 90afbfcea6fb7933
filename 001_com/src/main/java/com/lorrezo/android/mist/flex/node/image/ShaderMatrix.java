package com.lorrezo.android.mist.flex.node.image;

public class ShaderMatrix {

}
