/*
 * Shows a card's tail area as a pool of CommonTailCell views reused across binds. bindData hides
 * every pooled cell; if the template JSON has a rewardOperation object, it then takes the first
 * hidden cell, or creates one, and binds it. refreshView later refreshes the visible cells, and
 * taps on a cell come back through onCellClick and jump to that cell's action.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTailCell;
import com.alipay.mobile.socialcardwidget.businesscard.common.model.TailCellModel;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 尾部View
 *
 */

public class CardTails extends BaseCardView implements CommonTailCell.TailCellClickListener {
    /**
     * Created in inflateLayout before any bind. Cells are only hidden, never removed, and the pool
     * grows only when no hidden cell is free.
     */
    private List<CommonTailCell> tailCells;

    public CardTails(Context context) {
        super(context);
    }

    @Override
    protected void bindData(BaseCard card, BaseMenuRouter menuRouter, CardDataChangedListener mCardDataChangedListener, RelationProcessor relationProcessor) {
        JSONObject obj = card.getTemplateDataJsonObj();
        // 先隐藏所有已有的tailCell，之后按需复用
        if (tailCells != null && tailCells.size() > 0) {
            for (CommonTailCell tailCell : tailCells) {
                if (tailCell != null) {
                    tailCell.setVisibility(View.GONE);
                }
            }
        }

        JSONObject rewardJson = obj.optJSONObject("rewardOperation");
        if (rewardJson != null) {
            // 找到一个可用的，就绑定，否则，就新增一个
            CommonTailCell rewardTailCell = getAvailableTailCell();
            rewardTailCell.bindData(rewardJson, TailCellModel.MODEL_TYPE.REWARD, this);
        }

        // 设置全卡片响应
        String wholeAction = obj.optString("action");
        setWholeAction(wholeAction);
    }

    /**
     * 获取一个可用的tailCell。遍历已有的tailcell，如果找到一个不可见的，直接返回，如果没有，就新建一个。
     */
    private CommonTailCell getAvailableTailCell() {
        CommonTailCell availableTailCell = null;
        if (tailCells != null && tailCells.size() > 0) {
            for (CommonTailCell tailCell : tailCells) {
                if (tailCell != null && tailCell.getVisibility() != View.VISIBLE) {
                    availableTailCell = tailCell;
                    break;
                }
            }
        }
        // New cells go into tailCells, so later binds can reuse them, and into the card through
        // add.
        if (availableTailCell == null) {
            availableTailCell = new CommonTailCell(mContext);
            tailCells.add(availableTailCell);
            add(availableTailCell);
         }
        // Marked visible at once, so a later call in the same bind skips this cell and takes
        // another.
        availableTailCell.setVisibility(View.VISIBLE);
        return availableTailCell;
    }

    @Override
    protected void inflateLayout(Context context) {
        tailCells = new ArrayList<CommonTailCell>();
    }

    @Override
    public void onCellClick(TailCellModel tailCellModel) {
        if (tailCellModel != null) {
            // Each cell carries its own action in its model, separate from the whole-card action.
            BaseCardRouter.jump(mCardData, tailCellModel.mAction);
        }
    }

    @Override
    protected void refreshView() {
        if (tailCells != null && tailCells.size() > 0) {
            String bizType = mCardData != null ? mCardData.bizType : null;
            for (CommonTailCell tailCell : tailCells) {
                // bindData hides every cell and getAvailableTailCell re-shows them from the front
                // of the list, so visible cells form a prefix and the loop stops at the first
                // hidden one.
                if (tailCell != null && tailCell.getVisibility() == View.VISIBLE) {
                    tailCell.refreshView(getMultimediaImageService(), mImgCallback, bizType);
                } else {
                    break;
                }
            }
        }
    }
}
