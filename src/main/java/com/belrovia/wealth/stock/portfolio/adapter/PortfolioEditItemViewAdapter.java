/*
 * Backs the edit-mode portfolio list. Each row shows a fund or stock with a select toggle, a
 * price-warning button and a move-to-top button. Toggles go through selectStockhandler, which
 * updates the pending-delete list and reports through the listener whether the select-all and
 * delete controls are enabled. removeDataList moves pending items from the visible data into the
 * already-deleted list. getSyncList packages the remaining rows, the deletions and the group ID.
 * setPortfolioEditItemViewListener must be called before any selection change, because
 * checkAllAndDeleteShow calls the listener directly.
 */
package com.belrovia.wealth.stock.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.alipay.finscbff.portfolio.operation.SyncRequestItemPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.util.CommonUtils;
import com.belrovia.wealth.stock.portfolio.util.StockPriceWarnUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.financechart.QuotationTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortfolioEditItemViewAdapter extends BaseAdapter {
    private static final String TAG = PortfolioEditItemViewAdapter.class.getSimpleName();
    private ArrayList<PortfolioDataInfo> mData;  //编辑状态的数据列表
    private ArrayList<PortfolioDataInfo> mDeleteList; //编辑状态要删除的列表
    private ArrayList<PortfolioDataInfo> mHasDeleteList; //编辑状态已经删除的列表
    private Context mContext;
    private String mGroupID = "0";
    private int hashCodeList = 0; //原列表的hashcode，用于判断修改与同步
    private IPortfolioEditItemViewListener mListener;

    /**
     * Row positions already reported by expose, so each position is exposed at most once until
     * clearExposedList empties it.
     */
    private List<Integer> mExposedList = new ArrayList<Integer>();

    public PortfolioEditItemViewAdapter(Context context,String currGroupID) {
        mContext = context;
        mData = new ArrayList<PortfolioDataInfo>();
        mDeleteList = new ArrayList<PortfolioDataInfo>();
        mHasDeleteList = new ArrayList<PortfolioDataInfo>();
        mGroupID = currGroupID;
    }

    /**
     * Index 1 (delete) is enabled whenever anything is selected, and index 0 (all) only when the
     * selection covers every row. For example, 3 of 5 selected gives delete on and all off, 5 of 5
     * turns both on, and 0 selected turns both off.
     */
    private void checkAllAndDeleteShow() {
        if (mDeleteList.size() > 0) {
            mListener.onAllAndDeleteEnable(1, true);
            if (mDeleteList.size() == mData.size()) {
                mListener.onAllAndDeleteEnable(0, true);
            } else {
                mListener.onAllAndDeleteEnable(0, false);
            }
        } else {
            mListener.onAllAndDeleteEnable(1, false);
            mListener.onAllAndDeleteEnable(0, false);
        }
    }

    private void initView(PortfolioEditItemViewHolder holder, int position) {
        // Positions at or past the data size are skipped, so that row keeps whatever its recycled
        // view last showed.
        if (mData == null || position >= mData.size()) {
            return;
        }
        PortfolioDataInfo data = mData.get(position);
        //基金
        if (TextUtils.equals(data.dataType, "FUND")) {
            holder.stockname.setText(data.name);
            holder.stockcode.setText(data.stockSymbol);
            if (TextUtils.equals(data.holdingPosition, "1")) {
                holder.stockcodeTag.setVisibility(View.VISIBLE);
            } else {
                holder.stockcodeTag.setVisibility(View.GONE);
            }
            // Fund rows hide the warning button when the group ID is "-4". In any other group the
            // button stays in place, unselected and disabled.
            if ("-4".equalsIgnoreCase(mGroupID)) {
                holder.warningBtn.setVisibility(View.GONE);
            } else {
                holder.warningBtn.setSelected(false);
                holder.warningBtn.setEnabled(false);
            }
        }
        //股票
        else {
            holder.stockname.setText(data.name);
            holder.stockcode.setText(data.stockSymbol + "." + data.suffix);
            //这里将基金持仓标签隐藏掉
            holder.stockcodeTag.setVisibility(View.GONE);
            // Stock rows make the warning button visible again, since a recycled view may have had
            // it hidden by a fund row.
            holder.warningBtn.setVisibility(View.VISIBLE);
            // The warning is disabled when listStatus is "1" or "3", or when QuotationTypeUtil
            // reports an ETF, a LOF or a Hong Kong market. Otherwise remindState decides.
            if ("1".equals(data.listStatus)
                    || "3".equals(data.listStatus)
                    || QuotationTypeUtil.isETF(data.stockType)// ETF
                    || QuotationTypeUtil.isLOF(data.stockType)// LOF
                    || QuotationTypeUtil.isHK(data.market) //港股
                    ) {
                holder.warningBtn.setSelected(false);
                holder.warningBtn.setEnabled(false);
            } else {
                holder.warningBtn.setEnabled(true);
                // "99" disables the button but keeps its previous selected state, while "0" and
                // "1" map to unselected and selected. Any other value leaves the selection as the
                // recycled view had it.
                if ("99".equalsIgnoreCase(data.remindState)) {
                    holder.warningBtn.setEnabled(false);
                } else if ("0".equalsIgnoreCase(data.remindState)) {
                    holder.warningBtn.setSelected(false);
                } else if ("1".equalsIgnoreCase(data.remindState)) {
                    holder.warningBtn.setSelected(true);
                }
            }

        }
        String key = data.key;

        // The toggle is restored from mDeleteList by key, so a selection survives scrolling and
        // view recycling.
        holder.selectedBtn.setSelected(checkSelectedStock(key));
        // Listeners are rebound on every bind because each one captures this row's position.
        initViewListener(holder, position);

    }

    private void initViewListener(final PortfolioEditItemViewHolder viewHolder, final int position) {
        /*
         * 左侧的删除按钮相应
         */
        viewHolder.selectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null || position >= mData.size()) {
                    return;
                }
                // The visual state flips first, so the later v.isSelected() reads the new state
                // that selectStockhandler records.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                if (mData != null && position < mData.size()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    PortfolioDataInfo currData = mData.get(position);
                    if (TextUtils.equals(currData.dataType, "FUND")) {
                        map.put("ob_id", currData.productId);
                        map.put("ob_type", currData.fundType);
                        // SPM positions are 1-based, so row 0 is reported as 1.
                        SpmTracker.click(this, "a165.b3022.c6786." + (position + 1), Constants.MONITOR_BIZ_CODE, map);
                        SpmTracker.click(this, "a165.b3022.c7002." + (position + 1), Constants.MONITOR_BIZ_CODE, map);
                    } else {
                        map.put("ob_id", currData.stockSymbol + "." + currData.market);
                        map.put("ob_type", "stock");
                        map.put("position", "1");
                        SpmTracker.click(this, "SJS64.b1898.c3851." + (position + 1), Constants.MONITOR_BIZ_CODE, map);
                    }
                    // The listener is notified only after mDeleteList and the enable states have
                    // been updated.
                    selectStockhandler(currData, v.isSelected());
                    if (mListener != null) {
                        mListener.onDeleteListChanged();
                    }
                }
            }
        });

        /*
         * 整行的删除按钮相应
         */
        viewHolder.stockNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name area toggles the same select button as the left-hand control,
                // so both paths keep mDeleteList consistent.
                if (position < 0 || position >= mData.size()) {
                    LoggerFactory.getTraceLogger().warn("PortfolioEditItemViewAdapter",
                            "position =" + position + "mData.size + " + mData.size());
                    return;
                }
                if (viewHolder.selectedBtn.isSelected()) {
                    viewHolder.selectedBtn.setSelected(false);
                } else {
                    viewHolder.selectedBtn.setSelected(true);
                }
                PortfolioDataInfo info = mData.get(position);
                selectStockhandler(info, viewHolder.selectedBtn.isSelected());
                if (mListener != null) {
                    mListener.onDeleteListChanged();
                }
                if (TextUtils.equals(info.dataType, "FUND")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ob_id", info.productId);
                    map.put("ob_type", info.fundType);
                    SpmTracker.click(this, "a165.b3022.c6786." + (position + 1), Constants.MONITOR_BIZ_CODE);
                    SpmTracker.click(this, "a165.b3022.c7002." + (position + 1), Constants.MONITOR_BIZ_CODE);
                } else {
                    SpmTracker.click(this, "SJS64.b1898.c3851.d5872", Constants.MONITOR_BIZ_CODE);
                }

            }
        });

        viewHolder.warningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                PortfolioDataInfo dataInfo = mData.get(position);
                // Only stock rows open the price-warning page; taps on fund rows do nothing.
                if (!TextUtils.equals(dataInfo.dataType, "FUND")) {
                    map.put("ob_type", dataInfo.market);
                    map.put("ob_id", dataInfo.stockSymbol + "." + dataInfo.market);
                    map.put("positon", "2");
                    SpmTracker.click(this, "SJS64.b1898.c3851." + (position + 1), Constants.MONITOR_BIZ_CODE, map);
                    StockPriceWarnUtil.goToStockPricePage(mContext, dataInfo.stockID, dataInfo.name);
                }
            }
        });

        viewHolder.topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row is already at the top, so position 0 returns without logging or
                // calling the listener.
                if (position == 0) {
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // Funds are identified by productId and stocks by stockID. The adapter does not
                // reorder mData here; onMoveToTop receives the ID and position.
                String productID;
                PortfolioDataInfo dataInfo = mData.get(position);
                if (TextUtils.equals(dataInfo.dataType, "FUND")) {
                    productID = dataInfo.productId;
                    map.put("ob_id", dataInfo.productId);
                    map.put("ob_type", dataInfo.fundType);
                    SpmTracker.click(this, "a165.b3022.c6785." + (position + 1), Constants.MONITOR_BIZ_CODE, map);
                } else {
                    productID = dataInfo.stockID;
                    map.put("ob_type", dataInfo.market);
                    map.put("ob_id", dataInfo.stockSymbol + "." + dataInfo.market);
                    map.put("positon", "3");
                    SpmTracker.click(this, "SJS64.b1898.c3851." + (position + 1), Constants.MONITOR_BIZ_CODE, map);
                }
                mListener.onMoveToTop(productID, position);
            }
        });
    }

    /**
     * Adding does not check for duplicates. Removal uses equals and removes only the first match.
     */
    private void selectStockhandler(PortfolioDataInfo data, boolean isAdd) {
        if (mDeleteList == null) {
            return;
        }
        if (isAdd) {
            mDeleteList.add(data);
        } else {
            if (mDeleteList.contains(data)) {
                mDeleteList.remove(data);
            }
        }
        checkAllAndDeleteShow(); //刷新全选与右上角操作
    }

    /**
     * 取消全选
     */
    public void cancelAllSelected() {
        // The enable states are refreshed even when nothing was selected, which leaves both
        // controls off.
        if (mDeleteList != null && mDeleteList.size() > 0) {
            mDeleteList.clear();
        }
        checkAllAndDeleteShow(); //刷新全选与右上角操作
    }

    /**
     * 直接连续删除所有的时候
     * If the data list is empty, the buttons should be disable. <br>
     * 如果数据列表为空, 按钮灰掉不可操作.
     */
    public void checkDeleteAll() {
        // Turns both controls off when nothing is selected, when the data is empty, or when the
        // selection size equals the data size. Otherwise it leaves their states as they were.
        if (mDeleteList.isEmpty() || mData.isEmpty() || mDeleteList.size() == mData.size()) {
            mListener.onAllAndDeleteEnable(1, false);
            mListener.onAllAndDeleteEnable(0, false);
        }
    }

    /**
     * 检查某只股票是否被选中
     */
    public boolean checkSelectedStock(String key) {
        // Linear scan that matches on key. key.equals is called only while mDeleteList is
        // non-empty.
        if (mDeleteList != null && mDeleteList.size() > 0) {
            int size = mDeleteList.size();
            for (int i = 0; i <= size - 1; i++) {
                PortfolioDataInfo info = mDeleteList.get(i);
                if (key.equals(info.key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * After clear, a new listener must be set before any selection change, since the enable-state
     * refresh calls it.
     */
    public void clear() {
        if (mListener != null) {
            mListener = null;
        }
    }

    public void clearExposedList() {
        if (mExposedList != null) {
            mExposedList.clear();
        }
    }

    /**
     * Rejects reversed ranges and any index at or past getCount. Valid ranges report rows left
     * through right inclusive.
     */
    public void expose(int left, int right) {
        int maxRange = getCount();
        if (left > right || left >= maxRange || right >= maxRange) {
            LoggerFactory.getTraceLogger().warn(TAG, "invalid expose params");
            return;
        }
        if (maxRange == 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "spm-expose, data is empty");
            return;
        }

        // Rows already in mExposedList are skipped, so overlapping scroll ranges such as 0..5 then
        // 3..8 report only 6..8 the second time.
        for (int i = left; i <= right; i++) {
            if (mExposedList.contains(i)) {
                continue;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ob_id", mData.get(i).key);
            PortfolioDataInfo data = mData.get(i);
            if (TextUtils.equals(data.dataType, "FUND")) {
                map.put("ob_id", data.productId);
                map.put("ob_type", data.fundType);
                SpmTracker.expose(this, "a165.b3022.c7002." + (i + 1), Constants.MONITOR_BIZ_CODE, map);
            } else {
                // 股票行曝光4次，position依次为1到4
                for (int j = 0; j < 4; j++) {
                    map.put("ob_id", data.stockSymbol + "." + data.market);
                    map.put("ob_type", "stock");
                    map.put("position", String.valueOf(j + 1));
                    SpmTracker.expose(this, "SJS64.b1898.c3851." + (i + 1), Constants.MONITOR_BIZ_CODE, map);
                }
            }
            // A row is recorded only after it has been reported.
            mExposedList.add(i);
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change the rows shown.
     */
    public ArrayList<PortfolioDataInfo> getData() {
        return mData;
    }

    public ArrayList<PortfolioDataInfo> getDeleteList() {
        return mDeleteList;
    }

    /**
     * 已删除列表转换为GroupKeyInfoPB，为空时返回null
     */
    public List<GroupKeyInfoPB> getHasDeleteList() {
        // Unlike getSyncList, this returns null rather than converting an empty list.
        if (mHasDeleteList.isEmpty()) {
            return null;
        }
        return CommonUtils.convertDataInfoToGroupKeyInfo(mHasDeleteList);
    }

    /**
     * 已删除的数据列表
     */
    public List<PortfolioDataInfo> getHasDeleteListInfo() {
        return mHasDeleteList;
    }

    @Override
    public Object getItem(int position) {
        return ((mData != null) && (mData.size() > position)) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 同步组合所需要的数据列表
     */
    public SyncRequestItemPB getSyncList() {
        SyncRequestItemPB syncList = new SyncRequestItemPB();
        syncList.groupId = mGroupID;
        syncList.deleteList = CommonUtils.convertDataInfoToGroupKeyInfo(mHasDeleteList);
        // watchlistKeys follows the current order of mData, so moves, inserts and removals are all
        // reflected in the sync request.
        syncList.watchlistKeys = CommonUtils.convertDataInfoToGroupKeyInfo(mData);
        return syncList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PortfolioEditItemViewHolder viewHolder;
        // View-holder pattern: views are looked up once per inflated row and stored as its tag,
        // and recycled rows reuse that holder.
        if (null == convertView) {
            viewHolder = new PortfolioEditItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_edit_list_item, parent, false);
            viewHolder.containerView = (RelativeLayout) convertView.findViewById(R.id.container_view);
            viewHolder.selectedBtn = (ImageButton) convertView.findViewById(R.id.stock_portfolio_edit_btn);
            viewHolder.stockname = (TextView) convertView.findViewById(R.id.stock_portfolio_edit_stockname);
            viewHolder.stockcode = (TextView) convertView.findViewById(R.id.stock_portfolio_edit_stockcode);
            //基金标志
            viewHolder.stockcodeTag = (ImageView) convertView.findViewById(R.id.stock_portfolio_edit_stockcode_tag);

            //预警开关
            viewHolder.warningBtn = (ImageButton) convertView.findViewById(R.id.stock_portfolio_edit_warning_btn);

            //置顶功能
            viewHolder.topBtn = (ImageView) convertView.findViewById(R.id.stock_portfolio_edit_top_btn);

            //移动功能
            viewHolder.dropBtn = (ImageView) convertView.findViewById(R.id.stock_portfolio_edit_drop_btn);
            viewHolder.stockNameLayout = (RelativeLayout) convertView.findViewById(R.id.stock_name_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PortfolioEditItemViewHolder) convertView.getTag();
        }

        initView(viewHolder, position);
        return convertView;
    }

    public void insertItemTo(PortfolioDataInfo item, int newPosition) {
        // Does not call notifyDataSetChanged. newPosition must be between 0 and size, or ArrayList
        // throws IndexOutOfBoundsException.
        mData.add(newPosition, item);
    }

    //比较以前的和最新的两个列表是否都有修改,有为true
    public boolean isMonifyList() {
        // List.hashCode depends on the order and hash of each element, so reordering, adding or
        // removing rows normally changes it relative to the baseline from the first setData.
        int hashCode = mData.hashCode();
        return hashCodeList != hashCode;
    }

    public void removeDataList() {
        // Only selected items still present in mData are moved into mHasDeleteList. The loop
        // modifies mData while iterating mDeleteList, then clears the selection and redraws. The
        // enable states are not refreshed here.
        if (!mDeleteList.isEmpty()) {
            for (PortfolioDataInfo dataInfo : mDeleteList) {
                if (mData.contains(dataInfo)) {
                    mHasDeleteList.add(dataInfo);
                    mData.remove(dataInfo);
                }
            }
            mDeleteList.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Removes the row without adding it to mHasDeleteList, so getSyncList does not report it as a
     * deletion. No redraw is triggered.
     */
    public void removeItem(int position) {
        if (mData != null && position < mData.size()) {
            mData.remove(position);

        }
    }

    /**
     * 全选
     */
    public void selectAllStock() {
        // With no data the enable refresh still runs, which turns both controls off.
        if (mDeleteList == null || mData == null || mData.size() <= 0) {
            checkAllAndDeleteShow(); //刷新全选与右上角操作
            return;
        }

        // Cleared first so that rows already selected are not added twice.
        mDeleteList.clear();

        for (int i = 0; i <= mData.size() - 1; i++) {
            PortfolioDataInfo info = mData.get(i);
            mDeleteList.add(info);
        }

        checkAllAndDeleteShow(); //刷新全选与右上角操作
    }

    public void setData(List<PortfolioDataInfo> data) {
        // Contents are replaced inside the same list instance, so references from getData see the
        // new rows. A null argument is ignored, and no redraw is triggered.
        if (mData != null && data != null) {
            mData.clear();
            mData.addAll(data);
        } else {
            return;
        }

        // The baseline hash is recorded once, on the first call while it is still 0. Later calls
        // leave it unchanged so isMonifyList compares against the initial list.
        if (hashCodeList == 0) {
            hashCodeList = data.hashCode();
        }
    }

    public void setPortfolioEditItemViewListener(IPortfolioEditItemViewListener listener) {
        mListener = listener;
    }

    /**
     * ViewHolder
     */
    static class PortfolioEditItemViewHolder {
        RelativeLayout containerView; //这一行
        ImageButton selectedBtn; //删除按钮
        TextView stockname; //股票简称
        TextView stockcode; //股票代码
        ImageView stockcodeTag;
        ImageButton warningBtn;
        ImageView topBtn;
        ImageView dropBtn;
        RelativeLayout stockNameLayout;
    }

    public interface IPortfolioEditItemViewListener {
        /**
         * @param index 0 -all, 1- delete
         * @param enable button status
         */
        void onAllAndDeleteEnable(int index, Boolean enable); //全选与删除通知

        void onDeleteListChanged();

        /**
         * stockID carries the fund's productId for fund rows and the stockID for stock rows.
         */
        void onMoveToTop(String stockID, int position);
    }

}
