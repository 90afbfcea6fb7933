/*
 * Base for factories that build group and child cells from type strings, with subclasses supplying
 * the supported type lists, a parameter object and the construction. Cell operation parameters and
 * data-change listeners live in static maps shared by every factory instance. As a result, adding
 * a parameter through any factory notifies every listener registered through any factory. Default
 * empty group and child cells are also provided.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.cellinterface.empty.ContentEmptyCell;
import com.belrovia.wealth.transformer.cellinterface.empty.GroupEmptyCell;

import java.util.ArrayList;
import java.util.Map;

public abstract class TransformerCellFactory {
    /**
     * Keyed by cell key and shared across all factory instances; a second put with the same key
     * replaces the earlier Intent.
     */
    private static Map<String, Intent> mCellOperationParam = new ArrayMap<>();
    /**
     * Keyed by tag and static, so a listener stays referenced until it is removed by passing null
     * for its tag.
     */
    private static Map<String, DataChangeListener> mFactoryDataChangeListener = new ArrayMap<>();

    //定义要使用的ChildCell类型
    public abstract ArrayList<String> getSupportedChildCellList();

    //定义要使用的GroupCell类型
    public abstract ArrayList<String> getSupportedGroupCellList();

    public abstract Object getFactoryParam();

    public abstract void setFactoryParam(Object param);

    //初始化ChildCell
    public abstract ChildCell initChildCell(Context context, String type, Object param);

    //初始化GroupCell
    public abstract GroupCell initGroupCell(Context context, String type, Object param);

    /**
     * Calls each listener in map order on the caller's thread.
     */
    private void callFactoryListener() {
        for (Map.Entry<String, DataChangeListener> listenerEntry : mFactoryDataChangeListener.entrySet()) {
            listenerEntry.getValue().onFactoryDataChange();
        }
    }

    public void addCellOperationParam(String cellKey, Intent operationParam) {
        mCellOperationParam.put(cellKey, operationParam);

        // Listeners are told after every put, even when the same Intent is stored again.
        callFactoryListener();
    }

    public Map<String, Intent> getCellOperationParam() {
        // Returns the shared map itself, and changes made through it notify no listener.
        return mCellOperationParam;
    }

    public ChildCell initEmptyChildCell() {
        return new ContentEmptyCell();
    }

    public GroupCell initEmptyGroupCell(int resId) {
        GroupEmptyCell cell = new GroupEmptyCell(resId);

        return cell;
    }

    /**
     * A repeated tag replaces the earlier listener. Passing a null listener removes the one
     * registered under the tag, so the static map stops holding it.
     */
    public void setDataChangeListener(String tag, DataChangeListener listener) {
        if (listener == null) {
            mFactoryDataChangeListener.remove(tag);
        } else {
            mFactoryDataChangeListener.put(tag, listener);
        }
    }

    public interface DataChangeListener {
        void onFactoryDataChange();
    }
}
