package com.lorrezo.android.mist.core.dex;

/**
 * The instance of a template's own class (its resolver), loaded from the template's dex.
 */
public class DexInstance {

    public final Object instance;

    public DexInstance(Object instance) {
        this.instance = instance;
    }
}
