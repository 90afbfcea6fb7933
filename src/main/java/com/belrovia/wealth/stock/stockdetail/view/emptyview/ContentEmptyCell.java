/*
 * A child cell that fills one slot with an empty row inflated from a layout and reports exactly
 * one cell type and one item. onDisplay keeps the holder of the last row it produced. onAction
 * then shows or hides the line inside that row when an event names this cell's id.
 */
package com.belrovia.wealth.stock.stockdetail.view.emptyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;

public class ContentEmptyCell extends BaseChildCell {

    /**
     * Holder of the most recently displayed row; it stays null until onDisplay first runs, and
     * onAction ignores events until then.
     */
    private ContentEmptyViewHolder holder;

    /**
     * 实现 Cell 填充内容的具体显示逻辑
     *
     * @param convertView cell 的原始 view ,第一次创建为空
     * @param count       处理该 cell 在当前 group 中的位置
     */
    @SuppressLint("InflateParams")
    @Override
    public View onDisplay(View convertView, int count) {
        // A recycled view is reused only when it carries the empty container id; its tag then
        // holds the holder set in the else branch.
        if (convertView != null && convertView.getId() == R.id.middleware_child_empty_container) {
            holder = (ContentEmptyViewHolder) convertView.getTag();
        } else {
            holder = new ContentEmptyViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with no parent, which the suppressed lint warning is about, means the
            // root's layout params are not resolved against a parent here.
            convertView = inflater.inflate(R.layout.sd_child_empty_layout, null);
            holder.emptyLine = convertView.findViewById(R.id.empty_line);
            convertView.setTag(holder);

        }
        return convertView;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int position) {
        return 0;
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    @Override
    public void onAction(String action, TransformerCellEvent eventType) {
        // Ignores events with no sender, events addressed to another cell id, and any event
        // arriving before the first display.
        if (holder != null && eventType != null && eventType.getEventWho() != null && eventType.getEventWho().equals(mCellId)) {
            TransformerCellEvent.Action what = eventType.getEventWhat();
            switch (what) {
                case ACTION_HIDE:
                    holder.emptyLine.setVisibility(View.GONE);
                    break;
                case ACTION_SHOW:
                    holder.emptyLine.setVisibility(View.VISIBLE);
                    break;
                // Any other action leaves the line as it is.
                default:
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    static final class ContentEmptyViewHolder {
        View emptyLine;
    }
}
