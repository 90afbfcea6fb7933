package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;

/**
 * The summary of one pass group on the index (IndexPassResult); the client reads no field yet.
 */
public class IndexPassDetail implements Serializable {
}
