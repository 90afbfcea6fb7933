package com.alipay.edge.contentsecurity;

/**
 * inference with xnn model and post-processing
 */
public interface EdgeXnnDetector {
    /**
     * A nonzero return is an error code; callers only log it.
     */
    int initialize();

    int detect(BaseEdgeContent content);
}
