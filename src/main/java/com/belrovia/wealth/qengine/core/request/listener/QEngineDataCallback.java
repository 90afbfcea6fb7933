package com.belrovia.wealth.qengine.core.request.listener;

import java.util.Map;

/**
 * Hears the data the quotation engine fetched for the registered symbols: the models by symbol,
 * or a failure or exception, each with the fetched data type and the fetch method (once or
 * loop).
 */
public interface QEngineDataCallback<T> {

    void onSuccess(Map<String, T> dataMap, int fetchedDataType, int fetchedMethod);

    void onFail(int fetchedDataType, String errorCode, String errorMsg, int fetchedMethod);

    void onException(int fetchedDataType, Exception exception, int fetchedMethod);
}
