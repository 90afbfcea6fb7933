/*
 * A ListView adapter for one level of a category menu, showing the children of a single ItemData.
 * In level-1 mode a row shows a name with selection styling. In level-2 mode a row also shows its
 * level-3 children as tags in a flow layout, capped with a "more" button that expands in place.
 * Each row's ViewHolder binds one child and forwards level-2 and level-3 clicks to the
 * OnClickSubMenu listener. Selection state lives in the ItemData tree, and setSelectedLeaf and
 * setSelectedLevel1 change it without notifying the list, so rows reflect it on their next bind.
 */
package com.alipay.android.phone.discovery.o2o.search.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.common.view.RadioTagView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

public class ItemAdapter extends BaseAdapter {
    public static final int MENU_LEVEL_1 = 1;
    public static final int MENU_LEVEL_2 = 2;
    private int menuLevel = 0;
    private ItemData itemData;
    private Context context;
    /**
     * Computed only in the constructor from the initial data; setData does not recompute it.
     */
    private boolean allLeaf = true;
    private OnClickSubMenu subMenuListener = null;
    public static final int PARENT_POSITION_INVALID = -2;
    public static final int PARENT_POSITION_SELF = -1; // 二级菜单在自身视图内部

    /**
     * While this holds PARENT_POSITION_INVALID, getView sets no SPM tag on rows; any other value
     * turns tagging on.
     */
    private int parentPosition = PARENT_POSITION_INVALID;

    public ItemAdapter(int menuLevel, Context c, ItemData datas) {
        this.menuLevel = menuLevel;
        this.context = c;
        itemData = datas;
        int size = datas != null ? datas.getSubSize() : 0;
        for (int i = 0; i < size; i++) {
            if (datas.get(i).getSubSize() > 0) {
                allLeaf = false;
                break;
            }
        }
    }

    public void setData(ItemData itemData) {
        this.itemData = itemData;
    }

    public void setParentPosition(int parentPosition) {
        if (parentPosition >= 0) {
            // Position 0 is stored as 1, so stored values for real positions never equal
            // PARENT_POSITION_SELF (-1) or PARENT_POSITION_INVALID (-2).
            this.parentPosition = parentPosition + 1; // 与自身界面区分
        } else {
            this.parentPosition = parentPosition;
        }
    }

    public void setOnClickSubMenu(OnClickSubMenu listener) {
        this.subMenuListener = listener;
    }

    @Override
    public int getCount() {
        return itemData != null ? itemData.getSubSize() : 0;
    }

    @Override
    public ItemData getItem(int position) {
        // No null check here; getView only calls it for positions below getCount, which is 0
        // without data.
        return itemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seach_list_main, parent, false);
            // The listener is captured when the holder is created, so a listener set later reaches
            // only rows inflated afterwards.
            holder = new ViewHolder(convertView, subMenuListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This local child shadows the field; bindLevel2 gets the field (the parent) and this
        // child.
        ItemData itemData = getItem(position);
        if (parentPosition != PARENT_POSITION_INVALID) {
            SpmMonitorWrap.setViewSpmTag(itemData.spmClick, convertView);
        }

        if (menuLevel == MENU_LEVEL_1) {
            holder.bindLevel1(itemData, allLeaf);
        } else if (menuLevel == MENU_LEVEL_2) {
            holder.bindLevel2(this.itemData, itemData);
        }
        return convertView;
    }

    /**
     * 一级菜单时获取已选各项（分类-区域）
     *
     * @return 父节点下的子选中节点编号，< 0 表示没有
     */
    public int getSelectedItemId() {
        // Returns the selected child index of the whole data, or -1 when there is no data.
        return itemData != null ? itemData.getSubSelected() : -1;
    }

    static class ViewHolder {
        /**
         * Sizes are static and shared by all holders; sWidthLevel3 stays 0 until getWidthLevel3
         * computes it.
         */
        static int sRadiusLevel3 = CommonUtils.dp2Px(2);
        static int sWidthLevel3 = 0;
        static int sHeightLevel3 = CommonUtils.dp2Px(29);
        /**
         * Number of level-3 tags shown before the "more" button appears.
         */
        static int sLevel3Count = 8;
        ItemData parentItemData = null;
        public View container;
        public TextView name;
        public View span;
        public View selectTag;
        public O2OFlowLayout flowLayout;
        private int selectedColor = 0xffff5900;
        private int normalColor = 0xff333333;
        private int level3NormalColor = 0xff999999;
        View level2Wrap;
        OnClickSubMenu clickSubMenu; // 外部回调
        /**
         * Reports the parent, the level-2 item read from the flow layout's tag, and the level-3
         * item read from the tapped tag view.
         */
        View.OnClickListener listenerLevel3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSubMenu != null) {
                    clickSubMenu.onClickLevel3(parentItemData, (ItemData) flowLayout.getTag(), (ItemData) v.getTag());
                }
            }
        };

        public ViewHolder(View rootView, OnClickSubMenu clickSubMenu) {
            rootView.setTag(this);
            this.clickSubMenu = clickSubMenu;
            name = (TextView) rootView.findViewById(R.id.name);
            selectTag = rootView.findViewById(R.id.select_flag);
            container = rootView.findViewById(R.id.container);
            span = rootView.findViewById(R.id.span_line);
            flowLayout = (O2OFlowLayout) rootView.findViewById(R.id.level_3_word);
            level2Wrap = rootView.findViewById(R.id.level_2);
        }

        final void addLevel3Item(ItemData level3) {
            TextView item = new TextView(flowLayout.getContext());
            SpmMonitorWrap.setViewSpmTag(level3.spmClick, item);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setSingleLine();
            item.setWidth(getWidthLevel3());
            item.setHeight(sHeightLevel3);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(listenerLevel3);
            item.setTag(level3);

            if (level3.uiSelect) {
                item.setTextColor(selectedColor);
                Drawable drawable = CommonShape.build().setRadius(sRadiusLevel3).setColor(0xfffff5f0).setStroke(2, 0xffffc6a8).show();
                item.setBackground(drawable);
            } else {
                item.setTextColor(level3NormalColor);
                item.setBackgroundColor(0xfff5f5f5);
            }
            item.setText(level3.name);

            flowLayout.addView(item);
        }

        // 展开全部三级项：移除“更多”按钮并补齐剩余项
        private void showAllLevel3Items() {
            // The last child is the "more" button, preceded by exactly sLevel3Count tags, so index
            // equals sLevel3Count. With 12 items, index is 8: the button is removed and items 8 to
            // 11 are appended.
            int index = flowLayout.getChildCount() - 1;
            ItemData level2 = (ItemData) flowLayout.getTag();
            // The flag lives in the data, so the row stays expanded when it is rebound.
            level2.showAllLevel3 = true;
            if (index >= 0) {
                flowLayout.removeViewAt(index);
                int subSize = level2.getSubSize();
                for (; index < subSize; index++) {
                    addLevel3Item(level2.get(index));
                }
            }
        }

        static int getWidthLevel3() {
            if (sWidthLevel3 == 0) {
                // Two thirds of the screen minus 29dp, split into three columns with integer
                // division: a 1080px screen with 29dp = 87px gives (720 - 87) / 3 = 211.
                sWidthLevel3 = (2 * CommonUtils.getScreenWidth() / 3 - CommonUtils.dp2Px(29)) / 3;
            }
            return sWidthLevel3;
        }

        public void bindLevel1(ItemData itemData, boolean allLeaf) {
            name.setText(itemData.name);
            flowLayout.setVisibility(View.GONE);
            // The divider is visible only when no child has children; otherwise it is INVISIBLE so
            // the row keeps its height.
            span.setVisibility(allLeaf ? View.VISIBLE : View.INVISIBLE);
            if (itemData.uiSelect) {
                if (allLeaf) {
                    name.setTextColor(selectedColor);
                    selectTag.setVisibility(View.VISIBLE); // 全部单个直接显示
                } else if (itemData.getSubSize() == 0) {
                    name.setTextColor(selectedColor);
                }
                container.setBackgroundResource(R.drawable.seach_sublistitem_bg_press);
            } else {
                name.setTextColor(normalColor);
                selectTag.setVisibility(View.GONE);
                container.setBackgroundResource(allLeaf ? R.drawable.selector_search_list_item_bg : R.drawable.selector_search_sublist_item_bg);
            }

        }

        public void bindLevel2(ItemData parentItemData, ItemData itemData) {
            // 二级，级联展开
            this.parentItemData = parentItemData;
            name.setTag(itemData);
            name.setText(itemData.name);
            flowLayout.setVisibility(View.GONE);
            span.setVisibility(View.VISIBLE);
            // Tags from a recycled row are cleared before the new item's tags are added.
            flowLayout.removeAllViews();
            flowLayout.setTag(itemData);

            boolean showLevel3 = false;
            final int level3Count = itemData.getSubSize();
            if (level3Count > 0) {
                showLevel3 = true;
                // If the selected level-3 index is 8 or more, it would be hidden behind "more", so
                // the row is expanded.
                if (!itemData.showAllLevel3 && itemData.getSubSelected() >= sLevel3Count) {
                    itemData.showAllLevel3 = true;
                }
                int subCount = level3Count;
                View moreLevels = null;
                // The button appears only above nine items: with 9, all nine are shown, since the
                // button would take the ninth slot anyway; with 10, eight tags plus "more".
                if (!itemData.showAllLevel3 && level3Count > sLevel3Count + 1) {
                    subCount = sLevel3Count;
                    moreLevels = LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.item_seach_list_more, flowLayout, false);
                    ViewGroup.LayoutParams params = moreLevels.getLayoutParams();
                    params.width = getWidthLevel3();
                    RadioTagView arrow = (RadioTagView) moreLevels.findViewById(R.id.arrow_view);
                    arrow.setNewStyle(true);
                    arrow.setColor(0xff8c8c8c, 0xff8c8c8c);
                    moreLevels.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAllLevel3Items();
                        }
                    });
                }
                for (int i = 0; i < subCount; i++) {
                    addLevel3Item(itemData.get(i));
                }
                if (null != moreLevels) {
                    flowLayout.addView(moreLevels);
                }
                flowLayout.setVisibility(View.VISIBLE);
            }

            boolean subSelected = itemData.isSubSelected();
            // The level-2 name is highlighted only when it is selected and none of its level-3
            // children is. Rows with tags get no background.
            if (itemData.uiSelect && !subSelected) {
                name.setTextColor(selectedColor);
                selectTag.setVisibility(View.VISIBLE); // 全部单个直接显示
                container.setBackgroundResource(showLevel3 ? 0 : R.drawable.seach_sublistitem_bg_press);
            } else {
                name.setTextColor(normalColor);
                selectTag.setVisibility(View.GONE);
                container.setBackgroundResource(showLevel3 ? 0 : R.drawable.selector_search_list_item_bg);
            }
            if ( itemData.getSubSize() > 0 ) {
                // The click handler reads the item from name's tag, which is rebound on each bind.
                // Setting a listener makes the view clickable again after an earlier
                // setClickable(false).
                level2Wrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickSubMenu != null) {
                            clickSubMenu.onClickLevel2(ViewHolder.this.parentItemData, (ItemData) name.getTag());
                        }
                    }
                });
            } else {
                level2Wrap.setClickable(false);
            }
        }
    }

    /**
     * Clears every child, then selects the one at position; a negative or out-of-range position
     * leaves all of them cleared.
     */
    public void setSelectedLeaf(int position) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            itemData.get(i).setUnSelected();
            if (position == i) {
                itemData.get(i).setSelectWrap(true);
            }
        }
    }

    /**
     * Only uiSelect is changed; deeper selection state in the children is kept.
     */
    public void setSelectedLevel1(int cat) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            itemData.get(i).uiSelect = (cat == i);
        }
    }


    public interface OnClickSubMenu {
        void onClickLevel3(ItemData categoryLevel1, ItemData categoryLevel2, ItemData categoryLevel3);

        void onClickLevel2(ItemData categoryLevel1, ItemData categoryLevel2);
    }
}
