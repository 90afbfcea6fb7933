package com.belrovia.wealth.qengine.logic.model;

import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;

import java.util.List;

/**
 * One subscription held by a quotation engine manager, keyed by its tag: the symbols asked for,
 * the refresh strategy and the callback that gets the data.
 */
public class QEngineManagerModel {

    public List<String> symbolList;

    public String tag;

    public QEngineSingleStrategy strategy;

    public QEngineDataCallback callback;
}
