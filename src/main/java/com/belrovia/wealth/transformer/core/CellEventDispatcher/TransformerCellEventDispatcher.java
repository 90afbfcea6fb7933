/*
 * Routes cell events to registered cells and keeps per-cell visibility bookkeeping, which is used
 * to move a top-cell flag when the first visible group cell appears or disappears. registerEvent
 * stores cells under cellType+cellId, while addStateMap gives each cell that is visible at setup
 * an increasing real index, with its visibility kept in a sparse boolean array. postEvent delivers
 * an event either to every cell or to the group, child and margin cells sharing one id. It then
 * updates visibility for show and hide actions and, if the first-cell margin switch is on,
 * reassigns the top cell. initTopCellId must run after registration and state setup to choose the
 * initial top cell.
 */
package com.belrovia.wealth.transformer.core.CellEventDispatcher;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.belrovia.wealth.transformer.cellinterface.Cell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseEmptyGroupCell;
import com.belrovia.wealth.transformer.log.TFLogger;

import java.util.HashMap;
import java.util.Map;

/** cell统一事件分配类
 */
public class TransformerCellEventDispatcher {
    // 复用onAction接口来传递事件，eventType定为事件是否是派发到其他位置（所有的位置）的事件
    public static final String EVENT_TYPE_OTHERS = "TO_OTHERS";
    /**
     * Event type string for self-directed events; every onAction call in this dispatcher passes
     * EVENT_TYPE_OTHERS instead.
     */
    public static final String EVENT_TYPE_SELF = "TO_SELF";

    private static final String TAG = "Transformer_Event";
    //firstCellMargin#
    private static final String TOP_CELL_MARGIN = "TOP_CELL_MARGIN";
    // cell注册map
    private final Map<String, Cell> mCellMap = new ArrayMap<>();

    // cell可见性map
    private final SparseBooleanArray mVisibleMap = new SparseBooleanArray();

    // cellId的realIndex的map --> key: cellType+cellId, value: realIndex, 用于动态消失的空上边距判断
    private final Map<String, Integer> mCellRealIdMap = new HashMap<>();

    public boolean isDisableFirstCellTopMargin() {
        return mDisableFirstCellTopMargin;
    }

    /**
     * Switch for the dynamic top-margin handling. When it is false, postEvent still updates
     * visibility but never reassigns the top cell.
     */
    private boolean mDisableFirstCellTopMargin = false;

    /**
     * Next real index handed out by addStateMap. It only advances for visible cells and restarts
     * at 0 in clearRegister.
     */
    private int mCellIDIndex = 0;

    /**
     * Group cell id currently flagged as top. It stays null until initTopCellId or a top change
     * sets it, and clearRegister leaves it as it is.
     */
    private String mTopCellId;

    public TransformerCellEventDispatcher() {
    }

    // 向map中注册cell接口，key值是cellType+cellID
    public  void registerEvent(String cellType,String cellId,Cell cell){
        // Registering again with the same type and id replaces the earlier cell.
        mCellMap.put(cellType+cellId,cell);
    }

    public void clearRegister(){
        if (mCellMap != null) {
            mCellMap.clear();
        }
        if (mVisibleMap != null) {
            mVisibleMap.clear();
        }
        if (mCellRealIdMap != null) {
            mCellRealIdMap.clear();
        }
        // Resetting the counter lets the next round of addStateMap calls start real indices at 0
        // again; the top cell id and the margin switch are kept.
        mCellIDIndex = 0;
    }

    private boolean cannotPost(TransformerCellEvent cellEvent){
        return mCellMap == null || mCellMap.isEmpty() || cellEvent == null ;
    }

    public void postEvent(final TransformerCellEvent cellEvent){
        // 在派发事件时，需要进行动态空消失处理操作
        if(cannotPost(cellEvent)){
            return;
        }
        if (mDisableFirstCellTopMargin) {
            TFLogger.debug(TOP_CELL_MARGIN, "destId: " + cellEvent.destCellID + ", action: " + cellEvent.action);
        }
        // An empty or null destination means broadcast; otherwise only the group, child and margin
        // cells with this id receive the event.
        final String cellId = cellEvent.getEventWho();
        if(TextUtils.isEmpty(cellId)) { //插入无序数据
            postBroadcast(cellEvent);
        } else {
            postToAllSameCellId(cellEvent, cellId);
        }

        // postEvent流程之后进行显隐性标识设置，确保正确性
        final String cellFlag = "group_cell" + cellId;
        // Position and prior visibility are read before the show/hide update below, so isFirstCell
        // means that no visible cell precedes this one at the moment the event arrives.
        boolean isFirstCell = getCellRealPosition(cellId) == 0;
        boolean preVisible = isPreVisible(cellFlag);
        if (TransformerCellEvent.Action.ACTION_SHOW.equals(cellEvent.getEventWhat())) {
            // Cells that addStateMap never indexed, because they were invisible when added, are
            // skipped, so their visibility is never tracked. Actions other than show and hide
            // leave visibility unchanged.
            if (mCellRealIdMap.containsKey("group_cell"+cellId)) {
                mVisibleMap.put(mCellRealIdMap.get("group_cell"+cellId), true);
            }
        } else if (TransformerCellEvent.Action.ACTION_HIDE.equals(cellEvent.getEventWhat())) {
            if (mCellRealIdMap.containsKey("group_cell"+cellId)) {
                mVisibleMap.put(mCellRealIdMap.get("group_cell"+cellId), false);
            }
        }
        changeTopCellMarginVisibility(cellFlag, cellId, isFirstCell, preVisible);
    }

    private void changeTopCellMarginVisibility(String cellFlag, String destCellId, boolean isFirstCell,
                                               boolean preVisible) {
        // Read after postEvent's update, so comparing it with preVisible tells whether this event
        // actually flipped the cell.
        boolean postVisible = isPostVisible(cellFlag);

        // 首元素消失动态top-margin处理 开关
        if (isFirstCell && mDisableFirstCellTopMargin && preVisible != postVisible) {
            // The map is a HashMap, so entries are visited in no set order, and the first matching
            // group entry decides.
            for (Map.Entry<String, Integer> entry : mCellRealIdMap.entrySet()) {
                String key = entry.getKey();
                if (key.contains("group_cell")) {
                    String groupCellId = key.substring("group_cell".length());
                    // After the first cell hides, the new top is a group cell that is now at
                    // visible position 0 and is itself visible. For example, with indices 0,1,2
                    // and index 0 just hidden, index 1 (if visible) has zero visible cells before
                    // it and is chosen.
                    if (!postVisible && getCellRealPosition(groupCellId) == 0 && mVisibleMap.get(entry.getValue())) {
                        // 首元素消失后 可见性处理
                        updateTopCellId(mTopCellId, false);
                        updateTopCellId(groupCellId, true);
                        mTopCellId = groupCellId;
                        break;
                    } else if (postVisible) {
                        //最新元素显现后 可见性处理 (不需要考虑消失)
                        updateTopCellId(mTopCellId, false);
                        // When the destination became visible at position 0, it is the new top, so
                        // the first group entry visited is enough to trigger the swap; the old top
                        // loses its flag just before.
                        updateTopCellId(destCellId, true);
                        mTopCellId = destCellId;
                        break;
                    }
                }
            }
        }
    }

    private boolean isPreVisible(String cellFlag) {
        // A missing real index and a missing array entry both count as not visible.
        return mCellRealIdMap.containsKey(cellFlag) && mVisibleMap.indexOfKey(mCellRealIdMap.get(cellFlag))
                >= 0 && mVisibleMap.get(mCellRealIdMap.get(cellFlag));
    }

    private boolean isPostVisible(String cellFlag) {
        return mCellRealIdMap.containsKey(cellFlag) && mVisibleMap.indexOfKey(mCellRealIdMap.get(cellFlag))
                >= 0 && mVisibleMap.get(mCellRealIdMap.get(cellFlag));
    }

    private void postToAllSameCellId(TransformerCellEvent cellEvent, String cellId) {
        if(mCellMap.containsKey("group_cell"+ cellId)) {  //有序数据
            // Unlike the broadcast, these targeted deliveries are not wrapped in try/catch, so an
            // exception thrown by a cell reaches the caller of postEvent.
            mCellMap.get("group_cell" + cellId).onAction(EVENT_TYPE_OTHERS, cellEvent);
        }

        if(mCellMap.containsKey("child_cell"+ cellId)) { //有序数据
            mCellMap.get("child_cell" + cellId).onAction(EVENT_TYPE_OTHERS, cellEvent);
        }
        if(mCellMap.containsKey("margin_cell"+ cellId)) { //边缘元素转发
            mCellMap.get("margin_cell" + cellId).onAction(EVENT_TYPE_OTHERS, cellEvent);
        }
    }

    private void postBroadcast(TransformerCellEvent cellEvent) {
        //插入无序数据
        for (Map.Entry<String, Cell> entry : mCellMap.entrySet()) {
            Cell superCell = entry.getValue();
            try {
                // A failure in one cell is logged, and the loop goes on with the remaining cells.
                superCell.onAction(EVENT_TYPE_OTHERS, cellEvent);
            } catch (Exception e){
                TFLogger.error(TAG, e.toString());
            }

        }
    }

    /**
     * Returns the cell's place among visible tracked cells, which is the count of visible real
     * indices below its own, or -1 if the group cell has no real index. For example, indices 0,1,2
     * with visibility true,false,true give index 2 position 1.
     */
    public int getCellRealPosition(String str) {
        int position = -1;
        try {
            if (mCellRealIdMap == null || mVisibleMap == null || !mCellRealIdMap.containsKey("group_cell"+str)) {
                position = -1;
            } else {
                int realPosition = mCellRealIdMap.get("group_cell"+str);
                position = 0;
                for (int i = 0; i < realPosition; i++) {
                    // Missing keys read as false, so an index that was never assigned counts as
                    // hidden.
                    if (mVisibleMap.get(i)) {
                        position += 1;
                    }
                }
            }
        } catch (Exception e) {
            TFLogger.error(TAG, e.toString());
        }
        return position;
    }

    public void addStateMap(String cellType, String cellId, boolean isVisibility) {
        // Invisible cells get neither a real index nor a visibility entry, so indices stay dense
        // over the cells that are visible at setup.
        if (isVisibility) {
            mVisibleMap.put(mCellIDIndex, true);
            mCellRealIdMap.put(cellType + cellId, mCellIDIndex);
            mCellIDIndex += 1;
        }
    }
    public void setDisableTopMargin(boolean isDisableFirstCellTopMargin) {
        mDisableFirstCellTopMargin = isDisableFirstCellTopMargin;
    }

    /**
     * Needs registerEvent and addStateMap to have run first. It flags a visible group cell at
     * position 0 as top, and does nothing if no cell qualifies.
     */
    public void initTopCellId() {
        for (Map.Entry<String, Integer> entry : mCellRealIdMap.entrySet()) {
            String key = entry.getKey();
            if (key.contains("group_cell")) {
                String groupCellId = key.substring("group_cell".length());
                if (getCellRealPosition(groupCellId) == 0 && mVisibleMap.get(entry.getValue())) {
                    mTopCellId = groupCellId;
                    updateTopCellId(mTopCellId, true);
                    break;
                }
            }
        }
    }

    /**
     * Only affects BaseEmptyGroupCell instances. The new top cell is sent ACTION_HIDE and a
     * demoted one ACTION_SHOW, straight through onAction, so the visibility maps are not touched
     * and postEvent is not re-entered.
     */
    private void updateTopCellId(String destCellID, boolean isTopCellId) {
        if(mCellMap.containsKey("group_cell"+ destCellID)) {  //有序数据
            Cell cell = mCellMap.get("group_cell" + destCellID);
            if (cell instanceof BaseEmptyGroupCell) {
                ((BaseEmptyGroupCell) cell).setIsTopCell(isTopCellId);
                TransformerCellEvent cellEvent = new TransformerCellEvent();
                cellEvent.destCellID = destCellID;
                if (isTopCellId) {
                    cellEvent.action = TransformerCellEvent.Action.ACTION_HIDE;
                } else {
                    cellEvent.action = TransformerCellEvent.Action.ACTION_SHOW;
                }
                cell.onAction(EVENT_TYPE_OTHERS, cellEvent);
                TFLogger.debug(TOP_CELL_MARGIN, "cellId: " + destCellID + ", topFlag: " + isTopCellId);
            }
        }
    }
}
