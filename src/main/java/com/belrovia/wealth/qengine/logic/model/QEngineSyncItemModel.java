package com.belrovia.wealth.qengine.logic.model;

import java.util.List;

/**
 * One registration with the sync channel: the symbols of a tag and the engine data types
 * (bit flags) wanted for them.
 */
public class QEngineSyncItemModel {
    public String tag;
    public int dataType;
    public List<String> symbolList;
}
