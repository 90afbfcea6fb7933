package com.belrovia.wealth.qengine.logic.model;

/**
 * The extra indicators of one symbol as they are cached: the server's values as JSON, stamped
 * with the time of the request that brought them.
 */
public class QEngineSnapshotExtResultModel extends QEngineBaseModel {

    public String symbol;

    public Long timeStamp;

    public String jsonData;
}
