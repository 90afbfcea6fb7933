package com.belrovia.wealth.qengine.logic.manager.interfaces;

import com.belrovia.wealth.qengine.core.request.listener.IQEngineBaseRpcProcesser;

/**
 * The sync channel's side towards the managers: one manager per engine data type takes the data
 * pushed for that type.
 */
public interface ISyncInterface {

    void addManager(int type, IQEngineBaseRpcProcesser iManager);

    void removeManager(int type, IQEngineBaseRpcProcesser iManager);

    void notifyManagers(int type, String code, String data);
}
