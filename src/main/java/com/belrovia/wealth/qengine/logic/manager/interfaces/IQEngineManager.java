package com.belrovia.wealth.qengine.logic.manager.interfaces;

import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;

/**
 * What a caller does with a quotation engine manager: subscribe the symbols T under a tag with a
 * refresh strategy and a callback, and drop one subscription or all of them.
 */
public interface IQEngineManager<T> {

    void register(T symbolList, String tag, QEngineSingleStrategy policy, QEngineDataCallback callback);

    void unRegister(String tag);

    void unRegisterAll();
}
