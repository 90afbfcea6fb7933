package com.alipay.zoloz.toyger.doc;

import com.alipay.zoloz.toyger.algorithm.TGFrame;

/** One document image that goes into the blob. */
public class ToygerDocInfo {
    public TGFrame frame;
}
