/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.alipay.mobile.beehive.service.sync;

final class EmptySyncPlaceholder {
    EmptySyncPlaceholder() {
    }
}
