/*
 * Horizontal menu bar built from a list of MenuInfo. updateData rebuilds the children: hidden
 * entries are skipped, radio-style entries become a MenuBarRadioView, and the rest become
 * MenuBarItemView tabs that carry their list position, each with SPM exposure and click tracking.
 * Tab clicks go to onMenuSelect, which toggles tab selection and notifies OnMenuSelectedListener,
 * and radio clicks go to onRadioButtonCheck. updateMenuName later relabels a tab with the chosen
 * sub menu's name.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

public class MenuBarView extends RelativeLayout {
    /**
     * Style values are compared ignoring case.
     */
    public static final String STYLE_RADIO_BUTTON = "RADIO_BUTTON";
    public static final String STYLE_HIDDEN = "HIDDEN";
    public static final String STYLE_RADIO_BUTTON_CHECKED = "STYLE_RADIO_BUTTON_CHECKED";

    /**
     * Counts only direct sub menus marked selected; nested subMenuInfos are not counted, and a
     * null or empty list gives 0.
     */
    private static int countSelectedSubMenus(MenuInfo menuInfo) {
        int selectedCount = 0;
        if (menuInfo.menuInfos != null && !menuInfo.menuInfos.isEmpty()) {
            for (SubMenuInfo subMenuInfo : menuInfo.menuInfos) {
                if (subMenuInfo.selected) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    /**
     * Searches by stored index, not list position: hidden and radio entries have no tab, so for
     * entries [radio, tab] the tab has index 1 but sits at position 0.
     */
    private MenuBarItemView findItemView(int menuIndex) {
        for (MenuBarItemView itemView : menuItemViews) {
            if (itemView.index == menuIndex) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * Menu index last passed to onMenuSelect while UI changes are on; -1 means none.
     */
    private int selectedIndex = -1;
    private boolean changeUiOnSelect = true;
    /**
     * Copy of the last data given to updateData, used by onMenuSelect for its bounds and sub-menu
     * check.
     */
    private List<MenuInfo> menuInfos;
    private List<MenuBarItemView> menuItemViews;
    private LinearLayout menuArea;
    /**
     * One field for the radio view: with several radio-style entries, the last one built is the
     * one kept.
     */
    private MenuBarRadioView radioView;
    private OnMenuSelectedListener onMenuSelectedListener;
    private Context context;

    private IntlSpmHandler spmHandler;

    /**
     * 菜单信息
     */
    public static class MenuInfo {
        /**
         * 菜单栏名称
         */
        public String               name;
        public String               code;
        /**
         * 特殊样式：空字符串、RADIO_BUTTON 、HIDDEN
         */
        public String               style;
        public List<SubMenuInfo>    menuInfos;
    }

    /**
     * 弹出窗口子菜单信息
     */
    public static class SubMenuInfo {
        public String name;
        public String code;
        public boolean selected;
        public List<SubMenuInfo> subMenuInfos;
    }

    public MenuBarView(Context context) {
        super(context);
        initView(context);
    }

    public MenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_menu_bar, this, true);
        menuArea = (LinearLayout) findViewById(R.id.menu_area);
        menuInfos = new ArrayList<MenuInfo>();
        menuItemViews = new ArrayList<MenuBarItemView>();
    }

    /**
     * An in-range index whose entry has no sub menus is dropped here, with no UI change and no
     * listener call; indices out of range, such as -1, go on.
     */
    public void onMenuSelect(int menuIndex) {
        LogCatLog.d("MenuView", "onMenuSelect() : " + menuIndex);
        if (menuIndex >= 0 && menuIndex < menuInfos.size()) {
            if (menuInfos.get(menuIndex).menuInfos == null || menuInfos.get(menuIndex).menuInfos.isEmpty()) {
                LogCatLog.d("MenuView", "no sub menu info on menu select : " + menuIndex);
                return;
            }
        }

        if (changeUiOnSelect) {
            // Index -1 with a tab selected closes the selection: that tab is deselected and the
            // listener is not called.
            MenuBarItemView selectedView = menuIndex == -1 && selectedIndex >= 0 ? findItemView(selectedIndex) : null;
            MenuBarItemView menuItemView = menuIndex >= 0 ? findItemView(menuIndex) : null;
            if (selectedView != null) {
                // 取消菜单选中
                selectedView.setSelected(false);
            } else if (menuItemView != null) {
                // Tapping the selected tab again deselects it; the listener is still called with
                // the same index.
                if (menuItemView.isSelected()) {
                    menuItemView.setSelected(false);
                } else {
                    for (MenuBarItemView itemView : menuItemViews) {
                        itemView.setSelected(false);
                    }
                    menuItemView.setSelected(true);
                }
                if (onMenuSelectedListener != null) {
                    onMenuSelectedListener.onMenuSelect(menuIndex);
                }
            }
            // Stored whichever branch ran.
            selectedIndex = menuIndex;
        } else {
            // With UI changes off, no tab state changes and every index, -1 included, goes to the
            // listener.
            if (onMenuSelectedListener != null) {
                onMenuSelectedListener.onMenuSelect(menuIndex);
            }
        }
    }

    public void onRadioButtonCheck() {
        if (radioView != null) {
            // The listener receives the state after the toggle.
            boolean check = radioView.invert();
            if (onMenuSelectedListener != null) {
                onMenuSelectedListener.onRadioButtonCheck(check);
            }
        }
    }

    public void setChangeUIOnSelect(boolean changeUIOnSelect) {
        this.changeUiOnSelect = changeUIOnSelect;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        onMenuSelectedListener = listener;
    }

    public void setSpmHandler(IntlSpmHandler spmHandler) {
        this.spmHandler = spmHandler;
    }

    public void updateData(List<MenuInfo> menuInfos, String intentST) {
        // Null or empty data hides the bar and keeps the previous children and data.
        if (menuInfos == null || menuInfos.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Views and both lists are cleared before rebuilding; the radioView field is only
        // overwritten, not cleared.
        menuArea.removeAllViews();
        this.menuInfos.clear();
        this.menuInfos.addAll(menuInfos);
        menuItemViews.clear();

        for (int index = 0; index < menuInfos.size(); ++index) {
            final MenuInfo menuInfo = menuInfos.get(index);
            final String spmId;
            if (STYLE_HIDDEN.equalsIgnoreCase(menuInfo.style)) {
                continue;
            }

            if (STYLE_RADIO_BUTTON.equalsIgnoreCase(menuInfo.style) || STYLE_RADIO_BUTTON_CHECKED.equalsIgnoreCase(menuInfo.style)) {
                radioView = new MenuBarRadioView(context);
                radioView.setName(menuInfo.name);
                radioView.setChecked(STYLE_RADIO_BUTTON_CHECKED.equalsIgnoreCase(menuInfo.style));
                //SPM
                spmId = IntlSpmTracker.buildSeedID__X_N("a108.b1604.c2896", (index+1));
                // Two tracker instances: one tags the view, the other reports its exposure now.
                IntlSpmTracker.newInstance(spmHandler, spmId).setViewSpmTag(radioView);
                IntlSpmTracker.newInstance(spmHandler, spmId).exposure(getContext());

                final String name = menuInfo.name;
                radioView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggled first so that promotionOnly in the click event carries the new
                        // checked state.
                        onRadioButtonCheck();

                        IntlSpmTracker.newInstance(spmHandler, spmId)
                        .addExtParam("name", name)
                        .addExtParam("promotionOnly", radioView.isChecked())
                        .click(v.getContext());
                    }
                });
                // Zero width with weight 1 makes all children share the bar width equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                menuArea.addView(radioView, params);
                continue;
            }

            MenuBarItemView item = new MenuBarItemView(context);
            item.setName(menuInfo.name);
            // Badge shows how many sub menus arrive already selected, and only for 2 or more.
            item.updateCountView(countSelectedSubMenus(menuInfo));
            item.index = index;
            //SPM
            spmId = IntlSpmTracker.buildSeedID__X_N("a108.b1604.c2896",(index+1));
            IntlSpmTracker.newInstance(spmHandler, spmId).setViewSpmTag(item);
            IntlSpmTracker.newInstance(spmHandler, spmId).exposure(getContext());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntlSpmTracker.newInstance(spmHandler, spmId).click(v.getContext());
                    // The index is read from the clicked view instead of being captured from the
                    // loop.
                    int menuIndex = ((MenuBarItemView) v).index;
                    onMenuSelect(menuIndex);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            menuArea.addView(item, params);
            menuItemViews.add(item);
        }
    }

    /**
     * Shows the chosen name on the tab: the right info's name when present, else the left info's;
     * nothing changes when left info is null, menuIndex is -1 or no tab has that index, and the
     * badge is hidden by passing 1.
     */
    public void updateMenuName(int menuIndex, SubMenuView.SelectedSubMenuInfos selectInfos) {
        if (selectInfos != null) {
            SubMenuInfo leftMenuInfo = selectInfos.leftInfo;
            SubMenuInfo rightMenuInfo = selectInfos.rightInfo;
            if (leftMenuInfo != null && menuIndex != -1) {
                MenuBarItemView menuItemView = findItemView(menuIndex);
                if (menuItemView != null) {
                    String menuName = "";
                    if (rightMenuInfo == null) {
                        menuName = leftMenuInfo.name;
                    } else {
                        menuName = rightMenuInfo.name;
                    }

                    menuItemView.setName(menuName);
                    menuItemView.updateCountView(1);
                }
            }
        }
    }

    /**
     * Receives tab indices from onMenuSelect and the new checked state from onRadioButtonCheck.
     */
    public interface OnMenuSelectedListener {
        void onMenuSelect(int menuIndex);
        void onRadioButtonCheck(boolean selected);
    }
}
