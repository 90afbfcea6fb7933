package com.alipay.kabaoprod.core.model.discovery;

import java.io.Serializable;

/**
 * The state of one widget on the index (IndexWidgetResult); the client reads no field yet.
 */
public class WidgetDetail implements Serializable {
}
