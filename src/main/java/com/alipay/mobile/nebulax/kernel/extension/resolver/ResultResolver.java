package com.alipay.mobile.nebulax.kernel.extension.resolver;

import java.util.List;

/** Makes one result of the results of all extensions of a point (none gives the default). */
public interface ResultResolver<T> {

    T resolve(List<T> results);
}
