package com.alipay.zoloz.toyger.doc;

import java.util.Map;

/** What the doc service tells its user: each frame's state, the finished blob, and events. */
public interface ToygerDocCallback {
    void onStateUpdated(ToygerDocState state, ToygerDocAttr attr, Map<String, Object> extInfo);

    /** @param isUTF8 whether data is text (false for a protobuf blob) */
    void onComplete(int error, byte[] data, byte[] key, boolean isUTF8);

    /** Event -9 carries the page's sizes: pageNumber, preCompressSize, postCompressSize. */
    void onEvent(int event, Map<String, Object> extra);
}
