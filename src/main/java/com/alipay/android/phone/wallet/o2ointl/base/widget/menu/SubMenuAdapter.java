/*
 * Supplies the rows for one column of a drop-down sub menu: each row shows a SubMenuInfo name, and
 * its background, divider and selection flag depend on whether the adapter serves the left column
 * and whether that column has child lists. Selection lives in the `selected` flag of the
 * SubMenuInfo objects themselves, so setSelectedItem changes the shared items and the caller must
 * then call notifyDataSetChanged to redraw. setSubMenuInfos swaps the backing list, which lets one
 * right-column adapter show the children of whichever left item is picked. Every row may also
 * carry an SPM tag built from the one-based menu index and row position.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.MenuBarView.SubMenuInfo;
import com.alipay.mobile.common.utils.DensityUtil;

import java.util.List;

public class SubMenuAdapter extends BaseAdapter {
    private Context                 context;
    private List<SubMenuInfo>       menuInfos;
    private boolean                 hasSubMenus;
    private boolean                 leftList;
    /**
     * Index of the top-level menu this list belongs to; getView adds one to it when building the
     * SPM seed.
     */
    private int                     menuIndex;
    private int                     maxNameWidth;

    public SubMenuAdapter(Context context, int menuIndex, List<SubMenuInfo> menuInfos, boolean hasSubMenus, boolean leftList) {
        this.context = context;
        this.menuInfos = menuInfos;
        this.hasSubMenus = hasSubMenus;
        this.leftList = leftList;
        this.menuIndex = menuIndex;

        // A left list without child lists fills the whole width, so names get the screen width
        // minus 100dp; otherwise two columns share the screen and each name gets half the width
        // minus 100dp. Example: a 1080px screen at density 3 gives 1080 - 300 = 780px in the first
        // case and 540 - 300 = 240px in the second.
        if (leftList && !hasSubMenus) {
            maxNameWidth = CommonUtils.getScreenWidth() - DensityUtil.dip2px(context, 100);
        } else {
            maxNameWidth = CommonUtils.getScreenWidth() / 2 - DensityUtil.dip2px(context, 100);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return menuInfos != null ? menuInfos.size() : 0;
    }

    @Override
    public SubMenuInfo getItem(int position) {
        // Relies on a non-null list and a position below getCount, which the ListView only passes
        // when getCount is above zero.
        return menuInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the index of the first item whose selected flag is set, or -1 when none is set or
     * the list is null.
     */
    public int getSelectedItemId() {
        int id = -1;
        if (menuInfos != null) {
            for (int i = 0; i < menuInfos.size(); ++i) {
                if (menuInfos.get(i).selected) {
                    id = i;
                    break;
                }
            }
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates a row only when there is nothing to recycle, and caches its child views in a
        // ViewHolder tag that recycled rows read back. The flag color never changes, so it is set
        // only here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sub_menu_item_view,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.selectedFlag = convertView.findViewById(R.id.selected_flag);
            viewHolder.selectedFlag.setBackgroundColor(0xFF29A1F7);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.container = convertView.findViewById(R.id.container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SubMenuInfo info = getItem(position);
        // 左侧列表中带子菜单的项不打点, 其余项都打点
        if (!leftList || info.subMenuInfos == null || info.subMenuInfos.isEmpty()) {
            String spmId = IntlSpmTracker.buildSeedID__X_M$N("a108.b1604.c2896", menuIndex + 1, position + 1);
            IntlSpmTracker.setViewSpmTag(convertView, spmId);
        } else {
            // Clears any tag a recycled row may still carry from an earlier position that was
            // tagged.
            IntlSpmTracker.setViewSpmTag(convertView, null);
        }
        viewHolder.name.setText(info.name);
        viewHolder.name.setMaxWidth(maxNameWidth);
        viewHolder.name.setTextColor(info.selected ? 0xFF29A1F7 : 0xFF333333);

        // Three styles: a left list without child lists and the right column both use dividers and
        // no flag, while a left column with child lists marks the selected row with the flag and
        // shows no dividers.
        if (leftList && !hasSubMenus) {
            if (info.selected) {
                viewHolder.container.setBackgroundResource(R.drawable.seach_sublistitem_bg_press);
            } else {
                viewHolder.container
                        .setBackgroundResource(R.drawable.selector_search_list_item_bg);
            }
            // Draws a divider between rows but not under the last one.
            if (position < getCount() - 1) {
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line.setVisibility(View.GONE);
            }
            viewHolder.selectedFlag.setVisibility(View.GONE);
        } else if (leftList) {
            if (info.selected) {
                viewHolder.container.setBackgroundResource(R.drawable.seach_sublistitem_bg_press);
                viewHolder.selectedFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.container
                        .setBackgroundResource(R.drawable.selector_search_sublist_item_bg);
                viewHolder.selectedFlag.setVisibility(View.GONE);
            }
            viewHolder.line.setVisibility(View.GONE);
        } else {
            if (info.selected) {
                viewHolder.container.setBackgroundResource(R.drawable.seach_sublistitem_bg_press);
            } else {
                viewHolder.container
                        .setBackgroundResource(R.drawable.selector_search_list_item_bg);
            }
            if (position < getCount() - 1) {
                viewHolder.line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line.setVisibility(View.GONE);
            }
            viewHolder.selectedFlag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets exactly one item when index is in range; an out-of-range index such as -1 clears every
     * flag. Does not redraw by itself.
     */
    public void setSelectedItem(int index) {
        if (menuInfos != null) {
            for (int i = 0; i < menuInfos.size(); ++i) {
                menuInfos.get(i).selected = index == i;
            }
        }
    }

    /**
     * Only replaces the reference and does not notify; callers follow it with
     * notifyDataSetChanged.
     */
    public void setSubMenuInfos(List<SubMenuInfo> infos) {
        menuInfos = infos;
    }

    /**
     * Holds the child views of one inflated row so getView skips repeated findViewById calls.
     */
    class ViewHolder {
        public TextView name;
        public View     line;
        public View     container;
        public View     selectedFlag;
    }
}
