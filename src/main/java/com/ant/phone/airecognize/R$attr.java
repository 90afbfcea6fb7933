/*
 * Holds no constants at all; this attribute table is empty.
 */
package com.ant.phone.airecognize;

public final class R$attr {
}
