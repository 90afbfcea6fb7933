/*
 * Turns an existing title bar into a filter switcher: the title text shows the current filter
 * name, and tapping it toggles a pop-up menu built from a FilterItem list. Choosing an entry sets
 * the title to that entry's name and passes its position and FilterItem to
 * ActionListener.onFilterChange. filterListData, popMenuItems and popMenu are rebuilt together, so
 * menu position i maps to list element i. The title text's selected state drives the right-hand
 * icon.
 */
package com.alipay.mobile.wealth.common.component.filter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wealth.common.R;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 根据跟定的标题栏对象，绑定筛选条件功能。
 * 右侧图标变形、标题变化、筛选条件变化，通过内容来通知。
 */
public class FilterTitleBarController {
    private final APTitleBar titleBar;
    private ActionListener actionListener;
    TextView titleText;
    APPopMenu popMenu;
    /**
     * Menu entries from buildPopMenuItems, in the same order as filterListData.
     */
    ArrayList<PopMenuItem> popMenuItems;
    List<FilterItem> filterListData;
    private final Context context;
    private Paint textPaint = new Paint();

    /**
     * With this constructor no filter list or menu exists, so tapping the title only calls
     * onTitleTextClick and marks the title selected.
     */
    public FilterTitleBarController(Context ctx, APTitleBar titleBar, String title) {
        this.context = ctx;
        this.titleBar = titleBar;
        bindTitleText(title);
    }

    /**
     * @param filterListData 筛选项目。包括filterType、名字、图标等信息。
     */
    public FilterTitleBarController(Context ctx, APTitleBar titleBar, List<FilterItem> filterListData) {
        this.context = ctx;
        this.titleBar = titleBar;
        setFilterListData(filterListData);
        // 查找默认选中值，作为初始标题。
        FilterItem initItem = filterListData.get(0);
        for (FilterItem itme : filterListData) {
            if (itme.isSelected()) {
                initItem = itme;
                break;
            }
        }
        bindTitleText(initItem.getFilterName());

    }

    /**
     * Returns an empty list when there are fewer than two filters, so a one-item list gives a menu
     * with no entries. Each entry carries a map from its name to its filterType as its extern
     * parameter.
     */
    private ArrayList<PopMenuItem> buildPopMenuItems() {
        ArrayList<PopMenuItem> items = null;
        if (filterListData != null && filterListData.size() > 1) {
            items = new ArrayList<PopMenuItem>();
            this.textPaint.setTextSize(this.context.getResources().getDimension(R.dimen.popmenu_item_size));
            for (int i = 0; i < filterListData.size(); i++) {
                FilterItem item = filterListData.get(i);
                String nameString = item.getFilterName();
                PopMenuItem tmp = new PopMenuItem(nameString, item.getIcon());
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put(nameString, item.getFilterType());
                tmp.setExternParam(param);
                items.add(tmp);
            }
        } else {
            items = new ArrayList<PopMenuItem>();
        }
        return items;
    }

    // 为标题绑定文字点击效果
    private void bindTitleText(String title) {
        titleText = titleBar.getTitleTextView();
        titleText.setText(title);
        titleBar.setTitleTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (actionListener != null) {
                    // 调用外部代码，处理点击事件
                    actionListener.onTitleTextClick();
                    // 设置弹出筛选项的点击事件，
                    if (popMenu != null) {
                        // Reattached on each tap and only while an ActionListener is set; it reads
                        // popMenuItems and filterListData at pick time, so it follows lists
                        // replaced by setFilterListData.
                        popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position >= 0 && position <= popMenuItems.size()) {
                                    PopMenuItem popMenu = popMenuItems.get(position);
                                    if (popMenu != null) {
                                        FilterItem fitem = filterListData.get(position);
                                        // 设置标题内容
                                        titleText.setSelected(false);
                                        titleText.setText(popMenu.getName());
                                        // 调用外部代码，处理点击事件。
                                        if (actionListener != null) {
                                            actionListener.onFilterChange(position, fitem);
                                        }
                                    }

                                }
                            }
                        });
                    }
                }
                // Set on every tap; the closing branch below clears it again, so with a menu
                // present the flag stays true only when the menu opens.
                titleText.setSelected(true); // 右侧图标变形
                if (popMenu != null) {
                    // A second tap on an open menu dismisses it; otherwise the menu drops down
                    // anchored to the tapped title view.
                    if (popMenu.getPopWindow().isShowing()) {
                        popMenu.dismiss();
                        titleText.setSelected(false);
                    } else {
                        popMenu.showAsDropDownLeft(arg0);
                    }
                }
            }
        });
    }

    public ActionListener getActionListener() {
        return this.actionListener;
    }

    /**
     * @return 当前的筛选项列表，可能为null
     */
    public List<FilterItem> getFilterListData() {
        return this.filterListData;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Dismisses any visible old menu and builds new entries and a new menu, so the next opened
     * menu shows the new list. The title text is not changed here. Null or empty input throws and
     * leaves the old state.
     */
    public void setFilterListData(List<FilterItem> filterListData) {
        if (filterListData != null && filterListData.size() > 0) {
            this.filterListData = filterListData;

            if (this.popMenu != null) {
                if (this.popMenu.getPopWindow() != null && this.popMenu.getPopWindow().isShowing()) {
                    this.popMenu.dismiss();
                }
                this.popMenu = null;
            }
            popMenuItems = buildPopMenuItems();
            this.popMenu = new APPopMenu(this.context, popMenuItems);
        } else {
            throw new IllegalArgumentException("filterListData must not not and must have item");
        }
    }

    /**
     * 和筛选的交互逻辑。
     */
    public static abstract class ActionListener {
        /**
         * 执行筛选操作。
         * 
         * @param pos 被选中的项目在PupupWindows中的位置。
         * @param filter 被选中的筛选项。
         */
        public abstract void onFilterChange(int pos, FilterItem filter);

        /**
         * Empty default like onTitleTextClick, so subclasses need to override only onFilterChange.
         */
        public void onPopupWindowOpen() {
        }

        public void onPopupWindowClose() {
        }

        /**
         * 当标题被点击的时候回调。
         * 
         * 如果外部处理标题文字变化，放到此处。
         */
        public void onTitleTextClick() {
        }
    }
}
