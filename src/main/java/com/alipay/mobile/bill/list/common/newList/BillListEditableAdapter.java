/*
 * Sectioned adapter for the editable bill list. Sections are months built from SingleListItem
 * pages by addMonths, and rows are trade items drawn with BillCheckableCellHolder. A separate
 * itemsById map, filled by cacheItems, holds the selection state: getCellView copies each cached
 * tagStatus onto the row model before binding, markItemsDisabled changes statuses there, and
 * getItemsWithStatus reads them back. Header and row click listeners are created on each bind, and
 * rows get one only when selectable.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.bill.list.utils.BillListItemUtils;
import com.alipay.mobile.bill.list.utils.asListView.ASIndexPath;
import com.alipay.mobile.bill.list.utils.asListView.ASListViewAdapter;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desc : 对已经有ListView/ListAdapter用AS的实现对想
 */
public class BillListEditableAdapter extends ASListViewAdapter {

    private Context context;

    /**
     * One entry per section; each holds its header item and its row items.
     */
    public ArrayList<BillListMonthModel> months;

    /**
     * Triangle icon created once and shared by every month header.
     */
    private AUIconDrawable headerIcon;

    public View.OnClickListener itemClickListener;

    public interface ListViewListener {
        void onItemClicked(BillListItemModel itemInfo);
        boolean isSectionSelectable(int index);
    }

    public ListViewListener listener;

    /**
     * Keyed by bizInNo; its tagStatus values override those of the row models when cells are
     * drawn.
     */
    HashMap<String, BillListItemModel> itemsById;

    public BillListEditableAdapter(Context context) {
        this.months = new ArrayList<BillListMonthModel>();
        this.itemsById = new HashMap<String, BillListItemModel>();
        this.context = context;
        this.headerIcon = BillListItemUtils.createTriangleDrawable(context);
    }

    @Override
    public final int getSectionCount() {
        return months.size();
    }

    @Override
    public final int getRowCount(int index) {
        // An index past the end gives zero rows instead of throwing.
        return index < months.size() ? months.get(index).items.size() : 0;
    }

    @Override
    public final View getSectionHeaderView(int index) {
        if (index < 0 || months.size() <= index)
            return null;

        BillListMonthModel monthModel = months.get(index);

        // A new header holder is inflated on every call, so headers are not recycled.
        MonthHeaderViewHolder holder = new MonthHeaderViewHolder(context);
        holder.bind(monthModel);
        holder.monthText.setCompoundDrawables(null, null, headerIcon, null);

        holder.monthText.setOnClickListener(new MonthHeaderClickListener(this));
        return holder.rootView;
    }

    @Override
    public final int getSectionHeaderHeight(int index) {
        // An out-of-range index gives height 0, matching the null header view above.
        if (index < 0  || months.size() <= index)
            return 0;

        BillListMonthModel monthModel = months.get(index);
        return monthModel.getHeaderHeight(context);
    }

    @Override
    public final View getCellView(ASIndexPath indexPath, View reuseView) {

        if (indexPath == null)
            return null;

        int section = indexPath.section;
        int row = indexPath.row;

        if (section < 0 || section >= months.size())
            return null;
        BillListMonthModel monthModel = months.get(section);

        if (monthModel == null)
            return null;

        if (row < 0 || row >= monthModel.items.size())
            return null;

        BillListItemModel itemInfo = monthModel.items.get(row);
        if (itemInfo == null)
            return null;

        BillCheckableCellHolder holder = null;

        // Reuses the holder stored as the view's tag; a view tagged with anything else is logged,
        // and the method returns null.
        if (reuseView == null) {
            holder = new BillCheckableCellHolder(context);
        } else {
            Object obj = reuseView.getTag();
            if (obj instanceof BillCheckableCellHolder) {
                holder = (BillCheckableCellHolder) obj;
            } else {
                LogCatUtil.error("billapp", "cellForSectionAndPosition reuseView has error tag!!");
            }
        }
        // True for every row except the last of its month: with 3 items, rows 0 and 1 get true and
        // row 2 gets false.
        boolean isLast  = (row != (monthModel.items.size()-1));

        if (holder != null) {
            // Copies the cached status, so a choice recorded in the cache survives rebinding and
            // recycling.
            if (this.itemsById.containsKey(itemInfo.bizInNo)) {
                itemInfo.tagStatus = itemsById.get(itemInfo.bizInNo).tagStatus;
            }
            holder.bindData(this.context, itemInfo, isLast);

            // 只有可勾选的条目响应点击
            if (itemInfo.tagStatus != null
                    && (itemInfo.tagStatus.intValue() == 0
                    || itemInfo.tagStatus.intValue() == 101)) {
                // Only statuses 0 and 101 get a listener; any other status, including null, clears
                // the listener left by the view's previous item.
                holder.itemView.setOnClickListener(new EditableCellClickListener(this, itemInfo, holder));
            } else {
                holder.itemView.setOnClickListener(null);
            }

           return holder.itemView;
        } else {
            return null;
        }
    }

    public final boolean isEmpty() {
        return (months == null || months.isEmpty());
    }

    /**
     * Walks the items in order. recordType 2 opens a new month section, recordType 1 joins the
     * last section, and other types are logged and dropped. A trade that arrives with no section
     * yet gets a header with an empty month, which fillFakeHeaderMonth can fill later. Example:
     * [trade A, month M, trade B] gives sections [empty{A}, M{B}]; a later page starting with
     * trade C adds C to M.
     */
    private static void appendItems(List<BillListMonthModel> months, List<SingleListItem> items) {
        for (SingleListItem item : items) {
            BillListMonthModel lastMonth = null;
            if (months.size() > 0) {
                // The last section is re-read for each item, so a month opened earlier in the same
                // page receives the trades that follow it.
                lastMonth = months.get(months.size() - 1);
            }
            if (item.recordType.getValue() == 2) {
                months.add(new BillListMonthModel(item));
            } else if (item.recordType.getValue() == 1) {
                if (lastMonth != null) {
                    lastMonth.addItem(item);
                } else {
                    SingleListItem header = new SingleListItem();
                    header.month = "";
                    BillListMonthModel newMonth = new BillListMonthModel(header);
                    newMonth.addItem(item);
                    months.add(newMonth);
                }
            } else {
                LogCatUtil.error("billapp", "unknown single list item!");
            }
         }
    }

    /**
     * Null input is ignored; new items extend the existing sections rather than replacing them.
     */
    public final void addMonths(List<SingleListItem> items) {
        if (items == null)
            return;

        if (months == null)
            months = new ArrayList<BillListMonthModel>();

        appendItems(this.months, items);
    }

    /**
     * Fills statistics only when the list has exactly one section whose statistics are empty, and
     * returns true if it wrote. An empty argument, zero or several sections, or an already set
     * value returns false; the zero or several sections case is also logged.
     */
    public final boolean fillFakeHeaderStatistics(String statistics) {

        if (StringUtils.isEmpty(statistics))
            return false;

        if (months.size() == 1) {
            BillListMonthModel header = months.get(0);
            if (StringUtils.isEmpty(header.headerItem.statistics)) {
                header.headerItem.statistics = statistics;
                return true;
            }
        } else {
            LogCatUtil.error("billapp",
                    "when updating fake header, the whole list should only have ONE section");
        }
        return false;
    }

    /**
     * Same rule as fillFakeHeaderStatistics, applied to the header's month text.
     */
    public final boolean fillFakeHeaderMonth(String month) {

        if (StringUtils.isEmpty(month))
            return false;

        if (months.size() == 1) {
            BillListMonthModel header = months.get(0);
            if (StringUtils.isEmpty(header.headerItem.month)) {
                header.headerItem.month = month;
                return true;
            }
        } else {
            LogCatUtil.error("billapp",
                    "when updating fake header, the whole list should only have ONE section");
        }
        return false;
    }

    /**
     * A later item with the same bizInNo replaces the earlier one.
     */
    public final void cacheItems(List<BillListItemModel> items) {
        for (BillListItemModel item : items) {
            itemsById.put(item.bizInNo, item);
        }
    }

    /**
     * Sets status 2, disabled and checked, on cached items; ids not in the cache are skipped. Rows
     * show the change when they are next drawn.
     */
    public final void markItemsDisabled(List<String> bizInNos) {
        if (bizInNos.isEmpty())
            return;

        for (String bizInNo : bizInNos) {
            BillListItemModel item = itemsById.get(bizInNo);
            if (item != null) {
                item.tagStatus = 2;
            }
        }
    }

    /**
     * Scans the cache, not the sections, so results come in map order; a null status never
     * matches.
     */
    public final List<BillListItemModel> getItemsWithStatus(int status) {
        List<BillListItemModel> results = new ArrayList<BillListItemModel>();
        for (BillListItemModel item : itemsById.values()) {
            if (item.tagStatus != null && item.tagStatus == status) {
                results.add(item);
            }
        }
        return results;
    }

}
