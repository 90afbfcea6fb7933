package com.belrovia.wealth.transformer.cellinterface;

import android.content.Context;
import android.content.Intent;

import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerJobManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.util.Map;

/**
 * What the engine asks of every cell, group or child: creation from its info, visibility, the
 * events other cells post to it, theme changes, the operation parameters of the page, and the
 * managers it posts jobs and refreshes to.
 * @see ChildCell
 * @see GroupCell
 */
public interface Cell {

    void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> requestPara);

    boolean isVisible();

    void setVisible(boolean visible);

    /** An event posted to this cell through the event dispatcher. */
    void onAction(String action, TransformerCellEvent event);

    void onThemeChanged(int theme);

    void initOperationParam(Map<String, Intent> operationParams);

    void restoreOperationParam(String key, Intent intent);

    void setJobManager(TransformerJobManager jobManager);

    void setRefreshManager(TransformerRefreshManager refreshManager);

    void setEventDispatcher(TransformerCellEventDispatcher eventDispatcher);
}
