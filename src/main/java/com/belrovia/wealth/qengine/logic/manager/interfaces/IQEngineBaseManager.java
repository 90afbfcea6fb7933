package com.belrovia.wealth.qengine.logic.manager.interfaces;

import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;

import java.util.List;

/**
 * The work every manager does for its subscriptions: ask the server now (and keep asking as the
 * strategy says), and write what it holds to the local store.
 */
public interface IQEngineBaseManager {

    void requestDataInRealTime(List<String> symbolList, String tag, QEngineSingleStrategy policy, QEngineDataCallback callback);

    void forceSaveAll(boolean allWithRemoved);
}
