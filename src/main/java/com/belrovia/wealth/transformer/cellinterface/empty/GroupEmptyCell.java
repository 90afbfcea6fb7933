/*
 * Renders a top-level spacer whose height is fixed when the cell is constructed, and hides or
 * shows it on events addressed to this cell. onDisplay inflates or reuses the layout, sets the
 * line's height to mMargin and its visibility to mVisible. hideHandler and showHandler update
 * mVisible at once and post the matching visibility change to the main thread at the front of its
 * queue. The data, position, sticky and popup methods do nothing. mVisible starts at 0, the value
 * of View.VISIBLE, so the spacer shows until a hide event arrives.
 */
package com.belrovia.wealth.transformer.cellinterface.empty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.belrovia.wealth.transformer.R;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.List;

/**
 * 类描述：GroupEmptyCell布局，模板数据顶层Cell，留白使用
 *
 */

public class GroupEmptyCell extends BaseGroupCell {

    /**
     * Height in pixels written into the line's layout params on every display.
     */
    private final int mMargin;
    public GroupEmptyCell(int mMargin){
        this.mMargin = mMargin;
    };
    //UI对象
    private ViewHolder holder;
    //类变量
    private int mVisible;//是否可见标志位
    /**
     * Created on the first hide or show that gets past the guards, bound to the main looper.
     */
    private Handler mHandler;

    /**
     * 设置列表数据
     *
     * @param baseDataList 列表数据
     */
    @Override
    public void setGroupCellData(List<TransformerCellModel.ItemInCell> baseDataList) {

    }

    /**
     * 返回列表数据
     */
    @Override
    public List<TransformerCellModel.ItemInCell> getGroupCellData() {
        return null;
    }

    /**
     * 设置cell位置
     *
     * @param position Cell位置
     */
    @Override
    public void setGroupPosition(int position) {

    }

    /**
     * 动态数据触发cell事件
     *
     * @param groupName 组名
     * @param groupCellEvent 事件
     */
    @Override
    public void onAction(String groupName, TransformerCellEvent groupCellEvent) {
        if ( groupCellEvent == null || groupCellEvent.getEventWho() == null || !groupCellEvent.getEventWho().equals(mCellId) ) {
            return ;
        }

        TransformerCellEvent.Action what = groupCellEvent.getEventWhat();
        switch ( what ) {
            case ACTION_HIDE:
                hideHandler();
                break;
            case ACTION_SHOW:
                showHandler();
                break;
            default:
                break;
        }
    }

    /**
     * Cell展现接口
     *
     * @param convertView 复用View
     * @return 初始化完成的View
     */
    @Override
    public View onDisplay(View convertView) {
        // A null or foreign convertView gets a fresh layout. The Space fallback returns at once,
        // skipping the height and visibility steps below, which need holder.emptyLine.
        if ( convertView == null || convertView.getId() != R.id.middleware_group_empty_container ) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if ( inflater == null ) {
                convertView = new Space(mContext);
                return convertView;
            }else{
                convertView = inflater.inflate(R.layout.middleware_group_empty_layout, null);
                holder.emptyLine = convertView.findViewById(R.id.empty_line);
                convertView.setTag(holder);
            }
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The cast assumes the empty line's layout params are LinearLayout params, as set by the
        // inflated layout.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) holder.emptyLine.getLayoutParams();
        layoutParams.height = mMargin;
        holder.emptyLine.setLayoutParams(layoutParams);
        // Applies the last state recorded by an event, so a recycled view matches it.
        holder.emptyLine.setVisibility(mVisible);
        return convertView;
    }
    /**
     * Cell销毁接口
     */
    @Override
    public void onDestroy() {

    }

    /**
     * cell刷新调用
     */
    @Override
    public void onRefresh() {

    }

    /**
     * cell上的stickyView，此处无意义，直接返回null
     */
    @Override
    public View getStickyView() {
        return null;
    }

    /**
     * 此处不处理初始化弹出视图
     */
    @Override
    public void initPopupView(View view) {

    }

    /**
     * 此方法空实现
     */
    @Override
    public void updateStickyView() {

    }

    /**
     * 此方法空实现
     */
    @Override
    public void popupView() {

    }

    /**
     * 此方法空实现
     */
    @Override
    public void hidePopupView() {

    }

    /**
     * UI holder
     */
    static class ViewHolder {
        View emptyLine;
    }

    private void hideHandler() {
        // A hide that comes before any display is dropped without touching mVisible. It is also
        // skipped when both the recorded and the on-screen states are already GONE.
        if (holder == null||(mVisible == View.GONE&&holder.emptyLine.getVisibility() == View.GONE)) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The runnable reads holder only when it runs, so it changes the line of whichever holder
        // the latest onDisplay bound.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                holder.emptyLine.setVisibility(View.GONE);
            }
        });
        // Set right away so that an onDisplay running before the posted change still uses the new
        // state.
        mVisible = View.GONE;
    }

    private void showHandler() {
        // When the dispatcher reports this cell at real position 0 and the first cell's top margin
        // is disabled, show events are ignored so the spacer keeps its current state.
        if (mTransformerCellEventDispatcher != null && mTransformerCellEventDispatcher.getCellRealPosition(mCellId) == 0 && mTransformerCellEventDispatcher.isDisableFirstCellTopMargin()) {
            return;
        }
        // Like hiding, a show before any display is dropped, and one that matches both states is
        // skipped.
        if (holder == null || (mVisible == View.VISIBLE&&holder.emptyLine.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                holder.emptyLine.setVisibility(View.VISIBLE);
            }
        });
        mVisible = View.VISIBLE;
    }
}
