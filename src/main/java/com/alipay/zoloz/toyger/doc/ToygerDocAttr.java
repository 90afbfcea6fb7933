package com.alipay.zoloz.toyger.doc;

/** A frame's attributes as the engine reports them ("AttrSignature"); the service reads none. */
public class ToygerDocAttr {
}
