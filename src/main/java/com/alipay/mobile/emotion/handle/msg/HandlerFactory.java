/*
 * Process-wide entry point that registers handlers under their own category. It passes every call
 * on to the LocalBroadcastFactory singleton.
 */
package com.alipay.mobile.emotion.handle.msg;

public class HandlerFactory {

    private HandlerFactory() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that thread safe.
     */
    private static class InstanceHolder {

        private static final HandlerFactory INSTANCE = new HandlerFactory();
    };

    public static HandlerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns this so calls can be chained. A repeat registration for the same category and
     * command is ignored downstream.
     */
    public HandlerFactory regist(String command, HandlerInterface handler) {
        LocalBroadcastFactory.getInstance().regist(handler.getCategory(), command, handler);
        return this;
    }

    public void unregistAll() {
        LocalBroadcastFactory.getInstance().unregistAll();
    }

    public void unregistByCategory(String category) {
        LocalBroadcastFactory.getInstance().unregistByCategory(category);
    }

}
