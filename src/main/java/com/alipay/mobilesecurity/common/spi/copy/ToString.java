/*
 * An empty base class with no fields or methods, so AuthOption gains neither state nor behaviour
 * from it.
 */
package com.alipay.mobilesecurity.common.spi.copy;

public class ToString {
}
