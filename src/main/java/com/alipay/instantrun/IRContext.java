/*
 * Hook that loads a patch by name; in InstantRunManager, a true result makes the manager use the
 * context's class loader.
 */
package com.alipay.instantrun;

public interface IRContext {
    boolean loadByDefaultClassLoader(String patchName);
}
