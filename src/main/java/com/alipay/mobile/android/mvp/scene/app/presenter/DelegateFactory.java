package com.alipay.mobile.android.mvp.scene.app.presenter;

/** Makes a presenter's view delegate from its class (a public no-argument constructor). */
final class DelegateFactory {

    private DelegateFactory() {
    }

    static <T> T create(Class<T> delegateClass) {
        try {
            return delegateClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("create view delegate " + delegateClass + " failed", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create view delegate " + delegateClass + " failed", e);
        }
    }
}
