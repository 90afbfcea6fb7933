/*
 * Holds one process-wide FunctionExecutorFactory inside a lazily created singleton.
 */
package com.lorrezo.android.mist.core.expression.function;

public class FunctionExecutorFactoryManager {
    private static volatile FunctionExecutorFactoryManager instance;
    private static final Object lock = new Object();

    private FunctionExecutorFactory factory;

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * threads that skip the lock.
     */
    public static FunctionExecutorFactoryManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FunctionExecutorFactoryManager();
                }
            }
        }
        return instance;
    }

    public FunctionExecutorFactory getFactory() {
        return factory;
    }

    /**
     * Replaces the held factory; getFactory returns null until this has been called.
     */
    public void setFactory(FunctionExecutorFactory factory) {
        this.factory = factory;
    }
}
