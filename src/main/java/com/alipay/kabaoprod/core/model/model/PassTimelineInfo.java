package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;

/**
 * One entry of the pass timeline list (PassListResult); the client reads no field of it yet.
 */
public class PassTimelineInfo implements Serializable {
}
