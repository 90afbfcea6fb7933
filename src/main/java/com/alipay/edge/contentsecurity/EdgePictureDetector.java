/*
 * Contract for picture checking: initialize returns an error code that the caller logs when it is
 * nonzero, and detect inspects one content item.
 */
package com.alipay.edge.contentsecurity;

public interface EdgePictureDetector {
    int initialize();

    int detect(final BaseEdgeContent picContent);
}
