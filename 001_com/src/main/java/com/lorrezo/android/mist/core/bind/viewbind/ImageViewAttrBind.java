package com.lorrezo.android.mist.core.bind.viewbind;

public class ImageViewAttrBind {

}
