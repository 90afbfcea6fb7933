package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;

/**
 * The reminder set for a pass (RemindDateResult); the client reads no field of it yet.
 */
public class RemindInfo implements Serializable {
}
