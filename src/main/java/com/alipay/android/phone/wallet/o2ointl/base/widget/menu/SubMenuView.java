/*
 * Drives a drop-down panel of one or two lists for a menu bar: updateData stores the top-level
 * MenuInfo list, and updateSubMenus(index) toggles the panel and rebuilds it for that menu's
 * items. The left list holds the menu's SubMenuInfos; when any of them has children, a right list
 * shows the children of the selected left item and both lists get the same height. Picking a leaf
 * item logs an SPM click, reports the menu index and the chosen left and right infos through
 * OnSubMenuSelectListener, and hides the panel. A click on the panel itself hides it and reports
 * -1 with null. selectedMenuIndex is shared between updateSubMenus and the item click listeners,
 * which read it for the SPM seed and the callback.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.MenuBarView.MenuInfo;
import com.alipay.android.phone.wallet.o2ointl.base.widget.menu.MenuBarView.SubMenuInfo;

import java.util.ArrayList;
import java.util.List;

public class SubMenuView extends RelativeLayout {

    private List<MenuInfo>         menuInfos;
    /**
     * Index of the menu whose items are shown; -1 after construction or updateData, until
     * updateSubMenus opens a menu.
     */
    int                            selectedMenuIndex = -1;
    OnSubMenuSelectListener        selectListener;
    private Context                context;
    IntlSpmHandler                 spmHandler;

    public interface OnSubMenuSelectListener {
        /**
         * A menuIndex of -1 with null infos means the panel was dismissed without a choice.
         */
        void onSubMenuSelect(int menuIndex, SelectedSubMenuInfos infos);
    }

    /**
     * leftInfo is set on every choice; rightInfo is set only when the choice comes from the right
     * column and stays null otherwise.
     */
    public static class SelectedSubMenuInfos {
        public SubMenuInfo leftInfo;
        public SubMenuInfo rightInfo;
    }

    public SubMenuView(Context context) {
        super(context);
        init(context);
    }

    public SubMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Starts hidden until updateSubMenus opens it.
        setVisibility(GONE);
        menuInfos = new ArrayList<MenuInfo>();

        // A click on the panel itself (not consumed by a list) closes it: updateSubMenus(-1) hides
        // it, then the listener hears -1 and null.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateSubMenus(-1);
                if (selectListener != null) {
                    selectListener.onSubMenuSelect(-1, null);
                }
            }
        });
    }

    public void setOnSubMenuSelectListener(OnSubMenuSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSpmHandler(IntlSpmHandler spmHandler) {
        this.spmHandler = spmHandler;
    }

    /**
     * Copies the items into this view's own list and resets the open menu, so the next
     * updateSubMenus call opens instead of toggling closed.
     */
    public void updateData(List<MenuInfo> infos, String categories) {
        menuInfos.clear();
        menuInfos.addAll(infos);
        selectedMenuIndex = -1;
    }

    public void updateSubMenus(int menuIndex) {
        // An index of -1 or past the end only hides the panel.
        if (menuIndex == -1 || menuInfos == null || menuIndex >= menuInfos.size()) {
            setVisibility(GONE);
            return;
        }
        // Tapping the menu that is already open toggles the panel closed.
        if (selectedMenuIndex == menuIndex && getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return;
        }

        selectedMenuIndex = menuIndex;
        final MenuInfo menuInfo = menuInfos.get(menuIndex);
        // A menu without items returns without rebuilding the panel or changing its visibility.
        if (menuInfo == null || menuInfo.menuInfos == null) {
            return;
        }
        // Rebuilds from the layout on every open, so adapters and listeners are always bound to
        // the current menuInfo.
        removeAllViews();
        setVisibility(VISIBLE);
        LayoutInflater.from(context).inflate(R.layout.sub_menu_view, this, true);
        final ListView listView = (ListView) findViewById(R.id.menu_view_list); // 左侧菜单
        final ListView sublistView = (ListView) findViewById(R.id.menu_sub_view_list); // 右侧二级菜单

        List<SubMenuInfo> firstSelectedInfos = null;
        // 一级选中的二级菜单
        int maxMenuSize = 0; // 最大的二级菜单数量
        // 计算一级菜单和二级菜单的数量
        boolean hasSubMenus = false;
        // 是否有二级菜单

        // 判断是否有二级菜单, 如果有的话, 找到默认选中的二级菜单
        for (SubMenuInfo info : menuInfo.menuInfos) {
            // Only items with a non-empty child list count. firstSelectedInfos ends as the
            // children of the last selected such item; if none is selected it stays null and the
            // right list starts empty.
            if (info.subMenuInfos != null && info.subMenuInfos.size() > 0) {
                hasSubMenus = true;
                if (info.selected) {
                    firstSelectedInfos = info.subMenuInfos;
                }

                if (maxMenuSize < info.subMenuInfos.size()) {
                    maxMenuSize = info.subMenuInfos.size();
                }
            }
        }
        // Row count becomes the larger of the left size and the largest child list. Example: 4
        // left items and a 6-item child list give 6; 4 left items and a 3-item child list give 4.
        // With no children it stays 0 and the branch below uses the left size.
        if (maxMenuSize > 0 && maxMenuSize <= menuInfo.menuInfos.size()) {
            maxMenuSize = menuInfo.menuInfos.size();
        }
        int listHeight = context.getResources().getDimensionPixelSize(R.dimen.list_max_height);
        int itemHeight = context.getResources().getDimensionPixelSize(
                R.dimen.search_categary_item_height);
        int height;
        if (hasSubMenus) {
            // Height is capped at list_max_height. Example: a 48px row and 6 rows give 288px,
            // which a 240px cap cuts to 240px.
            height = Math.min(listHeight, itemHeight * maxMenuSize);
        } else {
            height = Math.min(listHeight, itemHeight * menuInfo.menuInfos.size());
        }
        // 设置高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (params != null) {
            params.height = height;
        }
        listView.setLayoutParams(params);

        // 设置背景
        if (hasSubMenus) {
            // With child lists, the left column gets the normal background and the right column is
            // shown at the same height; otherwise the single list gets the pressed background and
            // the right column is hidden.
            listView.setBackgroundResource(R.drawable.seach_sublistitem_bg_normal);
            sublistView.setVisibility(VISIBLE);
            params = (LinearLayout.LayoutParams) sublistView.getLayoutParams();
            if (params != null) {
                params.height = height;
            }
            sublistView.setLayoutParams(params);
        } else {
            listView.setBackgroundResource(R.drawable.seach_sublistitem_bg_press);
            sublistView.setVisibility(GONE);
        }

        // Left adapter with leftList true; selectedMenuIndex feeds the SPM seed of its rows.
        final SubMenuAdapter leftAdapter = new SubMenuAdapter(context, selectedMenuIndex,
                menuInfo.menuInfos, hasSubMenus, true);
        listView.setAdapter(leftAdapter);
        // Initial data for the right column, used when its adapter is built below.
        final List<SubMenuInfo> subMenuInfos = firstSelectedInfos;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubMenuAdapter adapter = (SubMenuAdapter) parent.getAdapter();
                SubMenuInfo selectInfo = adapter.getItem(position);

                // A leaf item ends the choice: log the click with its name, report it as leftInfo
                // only, and close.
                if (selectInfo.subMenuInfos == null || selectInfo.subMenuInfos.size() <= 0) {
                    String spmId = IntlSpmTracker.buildSeedID__X_M$N("a108.b1604.c2896",
                            selectedMenuIndex + 1, position + 1);
                    IntlSpmTracker.newInstance(spmHandler, spmId).addExtParam("name", selectInfo.name)
                            .click(view.getContext());

                    if (selectListener != null) {
                        SelectedSubMenuInfos selectedSubMenuInfos = new SelectedSubMenuInfos();
                        selectedSubMenuInfos.leftInfo = selectInfo;
                        selectListener.onSubMenuSelect(selectedMenuIndex, selectedSubMenuInfos);
                    }
                    setVisibility(GONE);
                } else {
                    // An item with children keeps the panel open; if it is not yet selected it
                    // becomes the only selected left item and the right column switches to its
                    // children. Clicking the selected one again does nothing.
                    if (!selectInfo.selected) {
                        adapter.setSelectedItem(position);
                        adapter.notifyDataSetChanged();
                        // 右边
                        SubMenuAdapter subMenuAdapter = (SubMenuAdapter) sublistView.getAdapter();
                        subMenuAdapter.setSubMenuInfos(selectInfo.subMenuInfos);
                        subMenuAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        if (hasSubMenus) {
            // Right adapter uses hasSubMenus and leftList both false, so its rows get the
            // right-column style and SPM tags.
            final SubMenuAdapter subAdapter = new SubMenuAdapter(context, selectedMenuIndex, subMenuInfos, false, false);
            sublistView.setAdapter(subAdapter);
            sublistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores clicks when no menu is open.
                    if (selectedMenuIndex == -1) {
                        return;
                    }
                    SubMenuAdapter adapter = (SubMenuAdapter) parent.getAdapter();
                    SubMenuInfo selectInfo = adapter.getItem(position);
                    String spmId = IntlSpmTracker.buildSeedID__X_M$N("a108.b1604.c2896",
                            selectedMenuIndex + 1, position + 1);
                    IntlSpmTracker.newInstance(spmHandler, spmId).addExtParam("name", selectInfo.name)
                            .click(view.getContext());

                    if (selectListener != null) {
                        // 取一级菜单选中的项
                        SubMenuAdapter leftAdapter = (SubMenuAdapter) listView.getAdapter();
                        SelectedSubMenuInfos selectedSubMenuInfos = new SelectedSubMenuInfos();
                        // Looks up the left item by the first selected index in the left adapter,
                        // which holds menuInfo.menuInfos itself.
                        selectedSubMenuInfos.leftInfo = menuInfo.menuInfos.get(leftAdapter.getSelectedItemId());
                        selectedSubMenuInfos.rightInfo = selectInfo;
                        selectListener.onSubMenuSelect(selectedMenuIndex, selectedSubMenuInfos);
                    }
                    // A right-column choice always ends the selection and hides the panel.
                    setVisibility(GONE);
                }
            });
        }


    }
}
