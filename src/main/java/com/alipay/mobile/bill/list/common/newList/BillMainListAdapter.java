/*
 * Feeds a sectioned list in which each entry of monthModels is one section and that entry's items
 * are its rows. fillMonthModels turns the flat server record stream into these sections. The
 * count, cell, header and height methods then read monthModels by index, returning null or 0 for
 * out-of-range positions. Row views are recycled through a BillCellHolder kept in the view tag.
 * moreEnabled and moreFunctionController decide whether headers offer the month overview arrow and
 * whether rows get the swipe more action.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.bill.list.utils.BillItemMoreFunctionController;
import com.alipay.mobile.bill.list.utils.BillListItemUtils;
import com.alipay.mobile.bill.list.utils.asListView.ASIndexPath;
import com.alipay.mobile.bill.list.utils.asListView.ASListViewAdapter;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.util.ArrayList;
import java.util.List;

public class BillMainListAdapter extends ASListViewAdapter
{
    /**
     * The header statistic arrow and click are shown only while this is true and
     * moreFunctionController.hasMonthOverview() also returns true.
     */
    public boolean moreEnabled = true;

    public BillItemMoreFunctionController moreFunctionController;
    public interface ListViewListener
    {
        void onMoreClicked(BillListItemModel item);
        void onItemClicked(BillListItemModel item);
        void onItemLongClicked(BillListItemModel item);
    }

    public ListViewListener listViewListener;

    public View.OnClickListener itemClickListener;

    /**
     * Mutated in place by fillMonthModels; the list index is the section number used by every
     * lookup below.
     */
    public ArrayList<BillListMonthModel> monthModels = new ArrayList<BillListMonthModel>();

    Context context;

    /**
     * Built once in the constructor and reused by every section header view rather than per call.
     */
    private AUIconDrawable sectionIcon;
    private AUIconDrawable arrowDrawable;

    public BillMainListAdapter(Context context)
    {
        this.context = context;
        sectionIcon = BillListItemUtils.createTriangleDrawable(context);

        arrowDrawable = new AUIconDrawable(context, new IconPaintBuilder(0xFF999999, DensityUtil.dip2px(context, 12), R.string.iconfont_right_arrow));
        // setCompoundDrawables draws with the drawable's current bounds, so without this 12dp
        // square the arrow would keep empty bounds.
        arrowDrawable.setBounds(0, 0, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));

        moreFunctionController = new BillItemMoreFunctionController();
    }

    /* 按时间记录将随后的列表项分组
     * @param monthModels
     * @param items
     */
    public static void fillMonthModels(List<BillListMonthModel> monthModels, List<SingleListItem> items) {
        BillListMonthModel lastModel;
        for (SingleListItem item : items) {
            // 若列表项之前还没有时间记录，则手工塞入一个空白时间记录，给随后的列表项当作他的标题时间
            lastModel = null;
            // Re-read on each iteration so that rows following a header added just before go into
            // that new section.
            if (monthModels.size() > 0) {
                lastModel = monthModels.get(monthModels.size() - 1);
            }

            if (item.recordType.getValue() == 2) // 当获取的记录为时间记录
            {
                // add new month model with header;
                BillListMonthModel nextMonthModel;
                nextMonthModel = new BillListMonthModel(item);
                monthModels.add(nextMonthModel);
            } else if (item.recordType.getValue() == 1) // 当获取的记录为时间列表项目
            {
                if (lastModel != null) {
                    lastModel.addItem(item);
                } else {
                    SingleListItem item0 = new SingleListItem();
                    item0.month = "";
                    BillListMonthModel model0 = new BillListMonthModel(item0);
                    // If this row has no actionParam, addItem ignores it and the placeholder
                    // section is still added with no rows.
                    model0.addItem(item);
                    monthModels.add(model0);
                }
            } else {
                // Any other record type creates neither a section nor a row.
                LogCatUtil.error("billapp", "unknown single list item!");
            }
        }
    }

    /**
     * 获取列表项视图，位置无效时返回null
     *
     * @param indexPath 列表项所在的分组与行
     * @param reuseView 可复用的列表视图
     * @return View
     */
    @Override
    public final View getCellView(ASIndexPath indexPath, View reuseView)
    {
        // Stays null on every early return, and also when a reused view's tag is not a
        // BillCellHolder, so callers must handle a null cell.
        View view = null;

        if (indexPath == null || indexPath.section < 0 || indexPath.section >= monthModels.size()) {
            return view;
        }

        BillListMonthModel monthModel = monthModels.get(indexPath.section);

        if (monthModel == null || indexPath.row < 0 || indexPath.row >= monthModel.items.size()) {
            return view;
        }

        BillListItemModel model = monthModel.items.get(indexPath.row);

        if (model == null) {
            return view;
        }

        BillCellHolder holder = null;

        if (reuseView == null)
        {
            holder = new BillCellHolder(context);
        }
        else
        {
            Object holderObj = reuseView.getTag();
            if (!(holderObj instanceof BillCellHolder))
            {
                LogCatUtil.error("billapp", "cellForSectionAndPosition reuseView has error tag!!");
            }
            else
            {
                holder = (BillCellHolder) holderObj;
            }
        }

        if (holder != null)
        {
            // With 3 rows in a section, rows 0 and 1 get a divider and row 2 does not.
            final boolean showDiliver = indexPath.row == monthModel.items.size() - 1 ? false : true; // 只有每月的最后一项不画分割线
            holder.bindData(context, model, showDiliver);
            // Listeners are created anew on each bind so a recycled view acts on its current
            // model, not the one it showed before.
            holder.setMoreAction(moreFunctionController.swipeEnabled, new ItemActionClickListener(this, model));
            holder.itemView.setOnClickListener(new ItemClickListener(this, model));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, model));
            view = holder.itemView;
        }

        return view;
    }

    /*
     * 判断是否为空
     * */
    public final boolean isEmpty() {
        // A list holding only a placeholder section still counts as non-empty.
        return monthModels == null || monthModels.isEmpty();
    }

    /**
     * Fills in the month of the blank placeholder header that fillMonthModels creates when rows
     * arrive before any header. It acts only when there is exactly one section and its month is
     * empty; a non-empty today then becomes the month, which also makes getHeaderHeight non-zero.
     * Returns true only when the month was written.
     */
    public final boolean updateFakeHeader(String today) {
        if (StringUtils.isEmpty(today)) {
            return false;
        }

        if (monthModels.size() == 1) {
            BillListMonthModel model = monthModels.get(0);

            if (StringUtils.isEmpty(model.headerItem.month)) {
                model.headerItem.month = today;
                return true;
            }
        } else {
            LogCatUtil.error("billapp", "when updating fake header, the whole list should only have ONE section");
        }

        return false;
    }

    @Override
    public final int getSectionCount() {
        return monthModels.size();
    }

    @Override
    public final int getRowCount(int section) {
        if (section >= 0 && section < monthModels.size()) {
            return monthModels.get(section).items.size();
        } else {
            return 0;
        }
    }

    @Override
    public final View getSectionHeaderView(int section) {
        // 保证当前加载信息标题数量合法并无越界
        if (section < 0 || monthModels.size() <= section) {
            return null;
        }

        BillListMonthModel monthModel = monthModels.get(section);

        // A new MonthHeaderViewHolder is built on every call; header views are not recycled here.
        MonthHeaderViewHolder holder = new MonthHeaderViewHolder(context);

        holder.bind(monthModel);

        // The arrow and MonthMoreClickListener are attached only when both flags allow it;
        // otherwise both are cleared.
        if (moreEnabled && moreFunctionController.hasMonthOverview()) {
            holder.statisticText.setCompoundDrawables(null, null, arrowDrawable, null);
            holder.statisticText.setOnClickListener(new MonthMoreClickListener(this, monthModel));
        } else {
            holder.statisticText.setCompoundDrawables(null, null, null, null);
            holder.statisticText.setOnClickListener(null);
        }

        holder.monthText.setCompoundDrawables(null, null, sectionIcon, null);
        holder.monthText.setOnClickListener(new ListClickDelegate(this));

        return holder.rootView;
    }

    @Override
    public final int getSectionHeaderHeight(int section) {
        if (section < 0 || monthModels.size() <= section) {
            return 0;
        }

        // Gives 0 for a header with an empty month, such as the placeholder before
        // updateFakeHeader fills it.
        return monthModels.get(section).getHeaderHeight(context);
    }
}
