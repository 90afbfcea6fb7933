/*
 * Builds a horizontally scrolling tab bar for a group of cells, with one GroupButton per top-level
 * item and, when isSticky is set, a second copy of the row used as a sticky header.
 * setGroupCellData must run before onCreate, because it stores the items and seeds the red-dot and
 * visibility maps that buildButtons and onAction read. Tapping a plain tab, or an entry in the
 * dropdown of a tab with sub-items, maps the name to a flat index, informs the listener, posts a
 * hide-red-dot event and reports the selection. updateSelection then repaints the button rows from
 * selectedIndex and currentIndex, and subclasses supply the selection and exposure reporting.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.AuiLogger;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.belrovia.wealth.financechart.view.common.StrategySize;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.DeviceUtils;
import com.belrovia.wealth.stock.common.pop.StockPopMenu;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.view.adapter.TabPopMenuAdapter;
import com.belrovia.wealth.transformer.cellinterface.GroupListButtonListener;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.TransformerCellModel.ItemInCell;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GroupTabView extends BaseGroupCell {
    View groupView;
    private View stickyView;
    private LinearLayout popupContainer;
    private LinearLayout stickyPopupContainer;
    private HorizontalScrollView scrollView;
    private HorizontalScrollView stickyScrollView;
    /**
     * Usable row width in pixels, set in onCreate. buttonWidth is this value divided by the number
     * of visible buttons.
     */
    private volatile int screenWidth;
    private boolean portrait;
    private int headerOffset;
    private int backgroundColor;
    private int lineColor;
    private int buttonWidth;
    Handler handler;
    private List<ItemInCell> cellData;
    private ArrayList<GroupButton> buttons = new ArrayList<GroupButton>();
    private ArrayList<GroupButton> stickyButtons = new ArrayList<GroupButton>();
    /**
     * Gives the flat index of every selectable name: each plain top-level item and each sub-item,
     * numbered in display order. Names of items that have sub-items are not keys. indexToName is
     * the inverse.
     */
    Map<String, Integer> nameToIndex = new HashMap<String, Integer>();
    private SparseArray<String> indexToName = new SparseArray<String>();
    /**
     * Maps both top-level and sub-item names to the position of the top-level button that holds
     * them.
     */
    private Map<String, Integer> nameToGroupIndex = new HashMap<String, Integer>();
    /**
     * currentIndex is the flat index of the chosen item, and selectedIndex is the position of the
     * button that holds it.
     */
    int currentIndex = 0;
    private int selectedIndex = 0;
    protected int groupPosition;
    GroupListButtonListener buttonListener;
    /**
     * Dropdown menus keyed by button position. Each is created on the first tap and reused
     * afterwards.
     */
    SparseArray<StockPopMenu> popMenus = new SparseArray<StockPopMenu>();
    /** key: cellId*/
    private Map<String, Boolean> visibleStates;
    /** key: cellId*/
    Map<String, Boolean> redPointStates;
    /**
     * Cell ids of the top-level items. onAction ignores events for any other id.
     */
    private ArrayList<String> cellIds = new ArrayList<String>();

    public GroupTabView(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Does nothing with one or no buttons. When there are more buttons than mShowSize, it scrolls
     * one buttonWidth toward the selected button, picking the direction by which half of the
     * screen its left edge is in; at exactly the middle there is no scroll. It then resets every
     * button and highlights the one at selectedIndex.
     */
    private void updateSelection() {
        if (buttons.size() > 1) {
            if (buttons.size() > mShowSize && buttons.get(selectedIndex).getLeft() > screenWidth / 2) {
                scrollView.smoothScrollBy(buttonWidth, 0);
                if (isSticky) {
                    stickyScrollView.smoothScrollBy(buttonWidth, 0);
                }
            } else if (buttons.size() > mShowSize && buttons.get(selectedIndex).getLeft() < screenWidth / 2) {
                scrollView.smoothScrollBy(-buttonWidth, 0);
                if (isSticky) {
                    stickyScrollView.smoothScrollBy(-buttonWidth, 0);
                }
            }
            // Dropdown buttons get their group name back first, so only the selected group can end
            // up showing a sub-item name.
            for (int i = 0; i < buttons.size(); i++) {
                GroupButton button = buttons.get(i);
                button.change(false);
                if (button.isDummy()) {
                    button.setBtnText(cellData.get(i).name);
                }
            }
            buttons.get(selectedIndex).change(true);
            // For example, with items A, B (b1, b2), C and b2 chosen, currentIndex is 2 and
            // selectedIndex is 1, so button B reads b2.
            if (hasSubCells(cellData.get(selectedIndex))) {
                String name = indexToName.get(currentIndex);
                buttons.get(selectedIndex).setBtnText(name);
            }
            // The sticky row only mirrors the highlight; its labels are not changed here.
            if (isSticky) {
                for (GroupButton button : stickyButtons) {
                    button.change(false);
                }
                stickyButtons.get(selectedIndex).change(true);
            }
        }
    }

    /**
     * Rebuilds one row of buttons into parent and bs from cellData, then refills the name-to-index
     * maps. It is called once for the main row and once for the sticky row, and both calls write
     * the same map values. Each row's listeners capture that row's own sticky flag.
     */
    private void buildButtons(LinearLayout parent, ArrayList<GroupButton> bs, final boolean sticky) {
        nameToIndex.clear();
        if (cellData.size() > 0) {
            if (parent != null) {
                parent.removeAllViews();
            }
            bs.clear();
            int groupSize = cellData.size();
            // A single item gets a quarter of the width; otherwise the row shows up to mShowSize
            // buttons and scrolls past that. For example, screenWidth 1080 with 3 items and
            // mShowSize 5 gives 3 buttons of 360 px, while a single item gets 270 px.
            int btnNum = groupSize == 1 ? 4 : groupSize < mShowSize ? groupSize : mShowSize;
            buttonWidth = screenWidth / btnNum;

            // create buttons
            for (int i = 0; i < groupSize; i++) {
                final int buttonIndex = i;
                final ItemInCell cell = cellData.get(buttonIndex);
                // Items with sub-items become dummy buttons that show an arrow and open a
                // dropdown; other items select directly.
                GroupButton button = new GroupButton(mContext, 0, hasSubCells(cell));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                button.setBtnText(cell.name);
                button.setCellId(cell.cellId);
                // The stored value is unboxed, so setGroupCellData must already have seeded an
                // entry for every cell id.
                button.updateRedPoint(redPointStates.get(cell.cellId));
                if (i == selectedIndex) {
                    button.change(true);
                } else {
                    button.change(false);
                }
                bs.add(button);
                button.setOnClickListener(hasSubCells(cell) ? new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // The menu and its item listener are built once per button position and
                        // then kept in popMenus.
                        StockPopMenu popMenu = popMenus.get(buttonIndex);
                        if (popMenu == null) {
                            popMenu = new StockPopMenu(mContext, new TabPopMenuAdapter(mContext,
                                cell.list), MobileUtil.dpToPx(80.0F),
                                R.drawable.stockdetail_popup_arrow_up_bg);
                            final StockPopMenu popMenuFinal = popMenu;
                            AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(final AdapterView<?> parent, final View v1, final int position, long id) {
                                    final ItemInCell itemCell = cell.list.get(position);
                                    int groupIndex = 0;
                                    // A name that is not in the map falls back to flat index 0.
                                    if (nameToIndex.containsKey(itemCell.name)) {
                                        groupIndex = nameToIndex.get(itemCell.name);
                                    }
                                    if (redPointStates.containsKey(itemCell.cellId)) {
                                        redPointStates.put(itemCell.cellId, false);
                                    }
                                    restoreOperationParam(itemCell.name, null);
                                    // This runs before selectItem, so the listener still receives
                                    // the old currentIndex together with the new one.
                                    if (buttonListener != null) {
                                        buttonListener.onPenningGroupListButtonChange(groupPosition, currentIndex, groupIndex);
                                    }
                                    // A dropdown pick always passes false as the sticky flag.
                                    selectItem(groupIndex, false, itemCell.name);
                                    TransformerCellEvent transformerCellEvent = new TransformerCellEvent(itemCell.cellId,
                                        0,
                                        itemCell.cellId, TransformerCellEvent.Action.ACTION_HIDE_REDPOINT, "");
                                    mTransformerCellEventDispatcher.postEvent(transformerCellEvent);
                                    if (handler != null) {
                                        handler.sendEmptyMessage(4);
                                    }
                                    notifyCellSelected(itemCell.name, position);
                                    // The menu is dismissed only while the hosting Activity is not
                                    // finishing and the popup window exists.
                                    if (popMenuFinal.context != null && popMenuFinal.context instanceof Activity && !((Activity) popMenuFinal.context).isFinishing() && popMenuFinal.popupWindow != null) {
                                        popMenuFinal.popupWindow.dismiss();
                                    }
                                }
                            };
                            popMenu.listView.setOnItemClickListener(itemClickListener);
                            popMenus.put(buttonIndex, popMenu);
                        }
                        // Every sub-item is reported as exposed each time the menu is opened.
                        if (hasSubCells(cell) && groupView != null) {
                            for (int j = 0; j < cell.list.size(); j++) {
                                notifyCellExposed(cell.list.get(j).name, j);
                            }
                        }
                        final StockPopMenu popMenuFinal = popMenu;
                        if (v == null) {
                            AuiLogger.debug(StockPopMenu.TAG, "anchorView is null");
                        } else {
                            int[] outLocation = new int[2];
                            v.getLocationOnScreen(outLocation);
                            popMenuFinal.upIcon.setVisibility(View.VISIBLE);
                            popMenuFinal.downIcon.setVisibility(View.GONE);
                            int anchorViewWidth = v.getWidth();
                            // center the menu under the anchor, clamped to the screen margins
                            int xoff = outLocation[0] + (anchorViewWidth - popMenuFinal.menuWidth) / 2;
                            // displayMode 2 means centered, 1 means clamped to the left margin and
                            // 3 means clamped to the right margin. For example, an anchor at x=0
                            // with width 270 and a 400-wide menu gives xoff = (270 - 400) / 2 =
                            // -65. That is below itemMargin, so xoff becomes itemMargin and the
                            // mode is 1.
                            popMenuFinal.displayMode = 2;
                            if (xoff < popMenuFinal.itemMargin) {
                                xoff = popMenuFinal.itemMargin;
                                popMenuFinal.displayMode = 1;
                            } else if (xoff > popMenuFinal.screenWidth - popMenuFinal.menuWidth - popMenuFinal.itemMargin) {
                                xoff = popMenuFinal.screenWidth - popMenuFinal.menuWidth - popMenuFinal.itemMargin;
                                popMenuFinal.displayMode = 3;
                            }
                            ImageView upIcon = popMenuFinal.upIcon;
                            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) upIcon.getLayoutParams();
                            int arrowWidth = popMenuFinal.context.getResources().getDimensionPixelSize(com.alipay.mobile.antui.R.dimen.border_arrow_width);
                            int iconLeft;
                            // Sets the arrow's left margin inside the menu. When centered, the
                            // arrow sits in the middle of the menu. In modes 1 and 3 it is placed
                            // half the anchor width in from the clamped side, adjusted by
                            // itemMargin and half the arrow width.
                            switch (popMenuFinal.displayMode) {
                                case 1:
                                    iconLeft = anchorViewWidth / 2 - popMenuFinal.itemMargin - arrowWidth / 2;
                                    break;
                                case 2:
                                    iconLeft = (popMenuFinal.menuWidth - arrowWidth) / 2;
                                    break;
                                case 3:
                                    iconLeft = popMenuFinal.menuWidth - anchorViewWidth / 2 + popMenuFinal.itemMargin - arrowWidth / 2;
                                    break;
                                default:
                                    iconLeft = (popMenuFinal.menuWidth - arrowWidth) / 2;
                                    break;
                            }
                            iconParams.leftMargin = iconLeft;
                            upIcon.setLayoutParams(iconParams);
                            // The menu is placed just below the anchor, plus a vertical margin
                            // read from resources.
                            int yoff = outLocation[1] + v.getHeight()
                                + popMenuFinal.context.getResources().getDimensionPixelSize(com.alipay.mobile.antui.R.dimen.menu_margin_vertical);
                            if (popMenuFinal.context != null && popMenuFinal.context instanceof Activity && !((Activity) popMenuFinal.context).isFinishing() && popMenuFinal.popupWindow != null) {
                                popMenuFinal.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xoff, yoff);
                            }
                        }
                        // The tapped group itself is reported with index -1, after any sub-item
                        // exposures.
                        notifyCellSelected(cell.name, -1);

                    }
                } : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int groupIndex = 0;
                        if (nameToIndex.containsKey(cell.name)) {
                            groupIndex = nameToIndex.get(cell.name);
                        }
                        if (redPointStates.containsKey(cell.cellId)) {
                            redPointStates.put(cell.cellId, false);
                        }
                        // Follows the same order as a dropdown pick, but selectItem receives this
                        // row's sticky flag.
                        restoreOperationParam(cell.name, null);
                        if (buttonListener != null) {
                            buttonListener.onPenningGroupListButtonChange(groupPosition, currentIndex, groupIndex);
                        }
                        selectItem(groupIndex, sticky, cell.name);
                        TransformerCellEvent transformerCellEvent = new TransformerCellEvent(cell.cellId,
                            0,
                            cell.cellId, TransformerCellEvent.Action.ACTION_HIDE_REDPOINT, "");
                        mTransformerCellEventDispatcher.postEvent(transformerCellEvent);
                        if (handler != null) {
                            handler.sendEmptyMessage(4);
                        }
                        notifyCellSelected(cell.name, -1);
                    }
                });
                if (parent != null) {
                    parent.addView(button, layoutParams);
                }
            }
            // put button name to index
            int groupIndex = -1;
            // index counts every selectable leaf across groups, and groupIndex counts top-level
            // buttons. For A, B (b1, b2), C this gives A=0, b1=1, b2=2, C=3 with groups 0, 1, 1,
            // 2.
            int index = -1;
            for (ItemInCell cell : cellData) {
                groupIndex++;
                // parse subcells
                if (hasSubCells(cell)) {
                    for (ItemInCell childCell : cell.list) {
                        index++;
                        nameToIndex.put(childCell.name, index);
                        indexToName.put(index, childCell.name);
                        nameToGroupIndex.put(childCell.name, groupIndex);
                    }
                } else {
                    index++;
                    nameToIndex.put(cell.name, index);
                    indexToName.put(index, cell.name);
                }
                // Top-level names are added as well, so B maps to group 1 in the example above.
                nameToGroupIndex.put(cell.name, groupIndex);
            }
        }
    }

    /**
     * Stores the dot state only for cell ids that are already known. It then updates the first
     * matching button in the main row and, when sticky, in the sticky row. Nothing happens with
     * one or no buttons.
     */
    private void updateCellRedPoint(String cellId, boolean visible) {
        if (buttons.size() > 1) {
            if (redPointStates.containsKey(cellId)) {
                redPointStates.put(cellId, visible);
            }
            for (int i = 1; i < buttons.size(); i++) {
                GroupButton button = buttons.get(i);
                if (button.getCellid().equals(cellId)) {
                    button.updateRedPoint(visible);
                    button.postInvalidate();
                    break;
                }
            }
            if (!isSticky) {
                return;
            }
            for (int i = 1; i < stickyButtons.size(); i++) {
                GroupButton button = stickyButtons.get(i);
                if (button.getCellid().equals(cellId)) {
                    button.updateRedPoint(visible);
                    button.postInvalidate();
                    break;
                }
            }
        }
    }

    /**
     * Both a null and an empty sub-list count as a plain item.
     */
    private static boolean hasSubCells(ItemInCell cell) {
        return cell.list != null && cell.list.size() > 0;
    }

    /**
     * The group stays visible while at least one member cell is visible. When the last one hides,
     * each member gets a hide event and the handler gets message 3, but only if a dispatcher and a
     * handler exist. The group is then hidden and a data refresh is requested.
     */
    private void setCellVisible(String cellId, boolean visibleNew) {
        visibleStates.put(cellId, visibleNew);
        boolean visible = false;
        for (boolean realVisible : visibleStates.values()) {
            if (realVisible == true) {
                visible = true;
                break;
            }
        }
        if (visible) {
            setVisible(true);
        } else {
            if (mTransformerCellEventDispatcher != null && handler != null) {
                for (ItemInCell cell : cellData) {
                    TransformerCellEvent transformerCellEvent = new TransformerCellEvent(cell.cellId,
                        0,
                        TransformerCellEvent.Action.ACTION_HIDE_ME, "hide new cell");
                    mTransformerCellEventDispatcher.postEvent(transformerCellEvent);
                }
                handler.sendEmptyMessage(3);
            }
            setVisible(false);
            setGroupVisibility(false);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * An index at or beyond the number of flat entries resets both indexes to 0. buttonListener is
     * called with no null check, so it must be set before any selection.
     */
    protected void selectItem(int index, boolean isSticky, String cellName) {
        if (index < nameToIndex.size()) {
            currentIndex = index;
            // A name without a group entry selects the first button.
            selectedIndex = nameToGroupIndex.containsKey(cellName) ? nameToGroupIndex.get(cellName) : 0;
            buttonListener.onPenningGroupListButtonClick(groupPosition, currentIndex);
        } else {
            currentIndex = 0;
            selectedIndex = 0;
            buttonListener.onPenningGroupListButtonClick(groupPosition, currentIndex);
        }
    }

    /**
     * A null handler leaves the previous one in place.
     */
    public final void setHandler(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    /**
     * An unknown name selects flat index 0.
     */
    protected final void selectCell(String cellName) {
        int groupIndex = 0;
        if (nameToIndex.containsKey(cellName)) {
            groupIndex = nameToIndex.get(cellName);
        }
        selectItem(groupIndex, false, cellName);
    }

    @Override
    public List<ItemInCell> getGroupCellData() {
        return cellData;
    }

    /**
     * Returns null when the group is not sticky; otherwise it refreshes the highlight before
     * returning the view.
     */
    @Override
    public View getStickyView() {
        if (!isSticky) {
            return null;
        }
        updateSelection();
        return stickyView;
    }

    @Override
    public void hidePopupView() {
        if (popupContainer != null) {
            popupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container first, so at most one popup view is held, and null just empties it.
     * onCreate must have run, since the container is read without a null check.
     */
    @Override
    public void initPopupView(View popupview) {
        popupContainer.removeAllViews();
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (popupview != null) {
            popupContainer.addView(popupview, vlp);
        }
    }

    /**
     * Only events whose doCellID belongs to this group are handled. Show and hide actions change
     * the group's visibility, and red-point actions update the dots.
     */
    @Override
    public void onAction(String action, TransformerCellEvent event) {
        if (cellIds.contains(event.doCellID)) {
            switch (event.getEventWhat()) {
                case ACTION_HIDE_ME:
                    setCellVisible(event.doCellID, false);
                    break;
                case ACTION_SHOW_ME:
                    setCellVisible(event.doCellID, true);
                    break;
                case ACTION_SHOW_REDPOINT:
                    updateCellRedPoint(event.doCellID, true);
                    break;
                case ACTION_HIDE_REDPOINT:
                    updateCellRedPoint(event.doCellID, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Computes the usable width, inflates the main row and builds its buttons, then builds a
     * second row when isSticky is set. The context is cast to Activity to get the window manager,
     * and cellData must already be set.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> map) {
        super.onCreate(context, cellBasicInfo, map);
        final Context ctx = context;
        WindowManager windowManager = ((Activity) context).getWindowManager();
        screenWidth = StrategySize.getInstance().getScreenWidth(windowManager, portrait);
        // In landscape, on a notched screen or when DeviceUtils.a returns true, the status bar
        // height is subtracted from the width.
        if (!portrait) {
            final boolean concaveScreen = ToolUtils.isConcaveScreen(context);
            Logger.a("GroupTabView", "[stock]", "isConcaveScreen: " + concaveScreen + ", mPortrait: " + portrait);
            if (concaveScreen || DeviceUtils.a(context)) {
                int statusBarHeight = AUStatusBarUtil.getStatusBarHeight(ctx);
                Logger.a("GroupTabView", "[stock]", "mScreenWidth: " + screenWidth + ", getStatusBarHeight: " + statusBarHeight);
                screenWidth = screenWidth - statusBarHeight;
            }
        }
        headerOffset = 0;
        if (headerOffset > 0) {
            screenWidth = screenWidth - headerOffset;
        }
        backgroundColor = mContext.getResources().getColor(R.color.jn_stockdetail_news_background_color);
        lineColor = mContext.getResources().getColor(R.color.jn_stockdetail_news_line_color);

        groupView = LayoutInflater.from(mContext).inflate(R.layout.transformer_group_view, null);

        FrameLayout groupViewContainer = groupView.findViewById(R.id.group_view_container);
        LinearLayout groupPanel = groupView.findViewById(R.id.stockdetail_penning_group_panel);
        groupPanel.setClickable(false);
        popupContainer = groupView.findViewById(R.id.popupview_container);
        scrollView = groupView.findViewById(R.id.scroll_view);
        View downLine = groupView.findViewById(R.id.line_down);
        // Only the portrait main row gets the container background, while the sticky row always
        // gets it.
        if (portrait) {
            groupViewContainer.setBackgroundColor(backgroundColor);
        }
        popupContainer.setBackgroundColor(backgroundColor);
        downLine.setBackgroundColor(lineColor);
        buildButtons(groupPanel, buttons, false);

        // The sticky row is a separately inflated copy with its own buttons, built with the sticky
        // flag so its taps pass true to selectItem.
        if (isSticky) {
            stickyView = LayoutInflater.from(mContext).inflate(R.layout.transformer_group_view, null);
            stickyView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

            FrameLayout stickyGroupViewContainer = stickyView.findViewById(R.id.group_view_container);
            LinearLayout stickyGroupPanel = stickyView.findViewById(R.id.stockdetail_penning_group_panel);
            stickyGroupPanel.setClickable(false);
            stickyPopupContainer = stickyView.findViewById(R.id.popupview_container);
            stickyScrollView = stickyView.findViewById(R.id.scroll_view);
            View stickyDownLine = stickyView.findViewById(R.id.line_down);
            stickyGroupViewContainer.setBackgroundColor(backgroundColor);
            stickyPopupContainer.setBackgroundColor(backgroundColor);
            stickyDownLine.setBackgroundColor(lineColor);
            buildButtons(stickyGroupPanel, stickyButtons, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ignores the view passed in and always returns the same groupView after refreshing the
     * selection.
     */
    @Override
    public View onDisplay(View view) {
        view = groupView;
        updateSelection();
        return view;
    }

    @Override
    public void onPause() {}

    @Override
    public void onRefresh() {}

    /**
     * Tells the listener the current flat index with -1 as the previous one, then queues an
     * exposure job that reports every top-level item with its position.
     */
    @Override
    public void onResume() {
        if (buttonListener != null) {
            buttonListener.onPenningGroupListButtonChange(groupPosition, -1, currentIndex);
        }
        if (cellData != null) {
            mTransformerJobManager.postExposureJob(new ExposureJob(groupView, this.toString(), "GroupTabView", new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < cellData.size(); i++) {
                        notifyCellExposed(cellData.get(i).name, i);
                    }
                }
            }));
        }
    }

    /**
     * Called on a tab tap or a dropdown pick. cellIndex is the dropdown position, or -1 for a
     * direct tap on a tab.
     */
    protected abstract void notifyCellSelected(String cellName, int cellIndex);

    /**
     * Called for top-level items on resume and for sub-items whenever a dropdown opens.
     */
    protected abstract void notifyCellExposed(String cellName, int cellIndex);

    @Override
    public void popupView() {
        if (popupContainer != null) {
            popupContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setButtonListener(GroupListButtonListener listener) {
        buttonListener = listener;
    }

    /**
     * Replaces the data and resets every red dot to off and every cell to visible. It must run
     * before onCreate, which reads these maps.
     */
    @Override
    public void setGroupCellData(List<ItemInCell> data) {
        cellData = data;
        redPointStates = new ArrayMap<String, Boolean>();
        visibleStates = new ArrayMap<String, Boolean>();
        cellIds.clear();
        for (ItemInCell cell : data) {
            redPointStates.put(cell.cellId, false);
            visibleStates.put(cell.cellId, true);
            cellIds.add(cell.cellId);
        }
    }

    @Override
    public void setGroupPosition(int position) {
        groupPosition = position;
    }

    @Override
    public void updateStickyView() {
        updateSelection();
    }
}
