/*
 * A group cell that draws a spacer line whose pixel height is fixed at construction, shown or
 * hidden by the last show or hide event addressed to this cell. onAction records the wanted
 * visibility in a field, and onDisplay applies both height and visibility every time it binds a
 * view, so recycled rows take this cell's values. When a row is already bound and its line
 * differs, onAction also posts the change to the front of the main-thread queue. The group data,
 * position, sticky and popup methods have empty bodies.
 */
package com.belrovia.wealth.stock.stockdetail.view.emptyview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.List;

public class GroupEmptyCell extends BaseGroupCell {


    /**
     * Pixel height written into the line's layout params on every display.
     */
    private int height;
    /**
     * Visibility applied on every display; its default 0 equals View.VISIBLE, so the line shows
     * until a hide event arrives.
     */
    private int visibility;
    GroupEmptyViewHolder holder;
    /**
     * Main-thread handler, created lazily the first time an event must change a line that is
     * already bound.
     */
    private Handler handler;

    public GroupEmptyCell(int height) {
        this.height = height;
    }

    @Override
    public View onDisplay(View convertView) {
        if (convertView != null && convertView.getId() == R.id.middleware_group_empty_container) {
            holder = (GroupEmptyViewHolder) convertView.getTag();
        } else {
            holder = new GroupEmptyViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                convertView = new Space(mContext);
            } else {
                convertView = inflater.inflate(R.layout.sd_group_empty_layout, null);
                holder.emptyLine = convertView.findViewById(R.id.empty_line);
                convertView.setTag(holder);
            }

        }

        // The cast requires the line's parent in the layout to be a LinearLayout; height and
        // stored visibility are re-applied here because a reused view may carry another cell's
        // values.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.emptyLine.getLayoutParams();
        params.height = height;
        holder.emptyLine.setLayoutParams(params);
        holder.emptyLine.setVisibility(visibility);
        return convertView;
    }

    @Override
    public void onRefresh() {
    }

    //分组cell的条目，数据需要外部存放进来
    @Override
    public void setGroupCellData(List<TransformerCellModel.ItemInCell> data) {
    }

    @Override
    public List<TransformerCellModel.ItemInCell> getGroupCellData() {
        return null;
    }

    //分组cell中Group本身的位置
    @Override
    public void setGroupPosition(int groupPosition) {
    }

    @Override
    public void setEventDispatcher(TransformerCellEventDispatcher dispatcher) {
        mTransformerCellEventDispatcher = dispatcher;
    }

    @Override
    public void onAction(String action, TransformerCellEvent eventType) {
        if (eventType != null && eventType.getEventWho() != null && eventType.getEventWho().equals(mCellId)) {
            TransformerCellEvent.Action what = eventType.getEventWhat();
            switch (what) {
                case ACTION_HIDE:
                    // The field is set first so the next onDisplay hides the line even when no
                    // holder exists yet.
                    visibility = View.GONE;
                    // Posts only when the bound line is not already gone; postAtFrontOfQueue runs
                    // the change on the main thread ahead of other queued messages, whichever
                    // thread sent the event.
                    if (holder != null && holder.emptyLine.getVisibility() != View.GONE) {
                        if (handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        handler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads the holder field when it runs, so it acts on
                                // whichever holder is current at that moment.
                                holder.emptyLine.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                case ACTION_SHOW:
                    // Mirrors the hide case: record VISIBLE first, then post only if the bound
                    // line differs.
                    visibility = View.VISIBLE;
                    if (holder != null && holder.emptyLine.getVisibility() != View.VISIBLE) {
                        if (handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        handler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                holder.emptyLine.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     *吸部view
     */
    @Override
    public View getStickyView(){
        return null;
    }

    /**
     *定制吸顶的view
     */
    @Override
    public void updateStickyView(){

    }

    /**
     *子view滑动，自动显示或隐藏弹框
     */
    @Override
    public void popupView(){

    }

    /**
     *初始化弹框view
     */
    @Override
    public void initPopupView(View popUpView){

    }

    /**
     *子view滑动过程中隐藏弹框，自动恢复
     */
    @Override
    public void hidePopupView(){

    }

    static final class GroupEmptyViewHolder {
        View emptyLine;
    }
}
