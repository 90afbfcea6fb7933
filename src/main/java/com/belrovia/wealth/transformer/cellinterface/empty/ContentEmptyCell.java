/*
 * Renders a child cell with a single position that holds an empty line, which hide and show events
 * addressed to this cell can toggle. onAction records the requested state in the hidden field and
 * pushes it to the current holder. onDisplay inflates or reuses the layout, rebinds the holder and
 * applies the recorded state again, so an event that arrives before the view exists still takes
 * effect once it is built.
 */
package com.belrovia.wealth.transformer.cellinterface.empty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;

import com.belrovia.wealth.transformer.R;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;

/**
 * 类描述：ContentEmptyCell，模板数据内Cell，空布局
 *
 */

public class ContentEmptyCell extends BaseChildCell{
    //UI对象
    private ViewHolder holder;
    //空行是否隐藏
    private boolean hidden;

    /**
     * 子Cell个数
     *
     * @return 子cell个数
     */
    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    /**
     * 动态数据触发cell事件
     *
     * @param groupName 组名
     * @param transformerCellEvent 事件
     */
    @Override
    public void onAction(String groupName, TransformerCellEvent transformerCellEvent) {
        // Events with no target, or aimed at another cell id (mCellId from the base class), are
        // ignored.
        if ( transformerCellEvent == null || transformerCellEvent.getEventWho() == null || !transformerCellEvent.getEventWho().equals(mCellId) ) {
            return ;
        }

        TransformerCellEvent.Action what = transformerCellEvent.getEventWhat();
        switch ( what ) {
            case ACTION_HIDE:
                // The state is kept and applied to the holder bound by the latest onDisplay, if
                // any.
                hidden = true;
                applyVisibility();
                break;
            case ACTION_SHOW:
                hidden = false;
                applyVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * Reads hidden and the holder bound by the latest onDisplay, so it works whichever runs first.
     */
    private void applyVisibility() {
        // Before the first display, or after the Space fallback, there is no line to change and
        // the call does nothing.
        if ( holder != null && holder.emptyLine != null ) {
            holder.emptyLine.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Cell销毁接口
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Cell展现接口
     *
     * @param convertView 复用View
     * @param position    子Cell位置
     * @return 初始化完成的View
     */
    @Override
    public View onDisplay(View convertView, int position) {
        // A recycled view is reused only when its id matches the empty container; a null or
        // foreign view gets a fresh layout.
        if ( convertView == null || convertView.getId() != R.id.middleware_child_empty_container ) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if ( inflater == null ) {
                // Without an inflater a bare Space is returned, and holder.emptyLine stays null,
                // so later visibility changes skip it.
                convertView = new Space(mContext);
            } else {
                convertView = inflater.inflate(R.layout.middleware_child_empty_layout, null);
                holder.emptyLine = convertView.findViewById(R.id.empty_line);
                convertView.setTag(holder);
            }
        }else {
            // Reuse depends on the tag that was set when this layout was inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        // Reapplies the last requested state, because a recycled view may still show whatever
        // state it was last left in.
        applyVisibility();

        return convertView;
    }

    /**
     * cell刷新调用
     */
    @Override
    public void onRefresh() {

    }

    /**
     * UI holder
     */
     static class ViewHolder {
        View emptyLine;
    }

}
