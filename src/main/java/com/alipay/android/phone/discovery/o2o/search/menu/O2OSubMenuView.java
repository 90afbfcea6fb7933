/*
 * Shows a drop-down panel for one group of a search menu bar at a time and reports the user's
 * choice through OnPopMenuListener. showOrHide passes an index to showGroup, which picks one of
 * three layouts by the group's style: two cascading lists when the style is empty, a grid of
 * single-select tags for icon style, or one tag section per item with confirm and reset buttons
 * for multi style. Each path writes the choice into the shared MenuView, most also rewrite the
 * group's display name, and then notifyMenuSelected reports it. initData supplies categoryDatas;
 * until then every showOrHide call only dismisses.
 */
package com.alipay.android.phone.discovery.o2o.search.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.o2o.common.view.MaxHeightListView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sits over the page, starts invisible, and rebuilds its child views each time a non-empty group
 * opens, so only one group's layout exists at once.
 */
public class O2OSubMenuView extends RelativeLayout {

  /**
   * 各个group的数据
   */
  List<CategoryData> categoryDatas;

  /**
   * 正显示第几group的菜单
   * -1 not show any group
   */
  int groupIndex = -1;

  /**
   * menu animation enabled
   */
  private boolean menuAnimationEnabled = true;

  /**
   * 选中的菜单项目
   */
  MenuView menuView;

  /**
   * Tag containers of the icon or multi-style layout last built; the icon-tag and confirm/reset
   * listeners walk this list.
   */
  private List<O2OTabContainerView> tabContainers;
  TextView confirm;

  /**
   * Built once in init; showGroup attaches one of them to the view and starts it.
   */
  private TranslateAnimation showAnimation;
  private TranslateAnimation hideAnimation;

  OnPopMenuListener popMenuListener;

  /**
   * Show order is onMenuPreDisplay at the slide's start and onMenuDisplay at its end. The hide
   * animation reports onMenuPreDisappear and onMenuDisappeared at its start and end, while dismiss
   * calls both at once.
   */
  public static interface OnPopMenuListener {
    public void onMenuPreDisplay();

    public void onMenuDisplay();

    public void onMenuDisappeared();

    public void onMenuPreDisappear();

    /**
     * When MenuView is unselected(menu view has been hided!)
     */
    void onMenuUnselected(int groupIndex);

    /***
     * When the selection changes.
     */
    void onMenuSelected(int groupIndex, MenuView menuView);
  }

  /**
   * O2OSubMenuView 选中的输出内容视图
   */
  public class MenuView {
    /**
     * Set only by the cascading-list layout; the sub-list click handler reads mainMenu's adapter.
     */
    public ListView mainMenu;
    public ListView subMenu;

    /**
     * Multi-style confirm sets multiGroup to the whole group and clears selected to null.
     */
    public ItemData selected;// single level
    public CategoryData multiGroup;// multiple level

    /**
     * -1 means no row is chosen at that level.
     */
    public int currentMenuId = -1;
    public int currentSubMenuId = -1;
  }

  public O2OSubMenuView(Context context) {
    super(context);
    init();
  }

  public O2OSubMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public O2OSubMenuView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    // Stays invisible until a group is shown, so the first show can slide in from above.
    setVisibility(INVISIBLE);
    menuView = new MenuView();
    /**
     * click dismiss
     */
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // not dismiss view in multiple menu condition
        CategoryData data = getCurGroupData();
        // Taps on the panel outside its children close single-level menus; multi-style filters
        // ignore them so unconfirmed tag choices stay on screen.
        boolean isMultiMenu = data != null ? data.isMultiStyle() : false;
        if (isMultiMenu) {
          return;
        }
        // showGroup(-1) dismisses but leaves groupIndex as it was, so the listener is told which
        // group just closed.
        showGroup(-1);
        if (popMenuListener != null) {
          popMenuListener.onMenuUnselected(groupIndex);
        }
      }
    });

    if (!menuAnimationEnabled) {
      return;
    }

    // Tension 0.5 gives a small overshoot as the panel lands; hiding uses a plain
    // accelerate-decelerate curve.
    OvershootInterpolator interpolator = new OvershootInterpolator(0.5f);
    AccelerateDecelerateInterpolator interpolator2 = new AccelerateDecelerateInterpolator();

    // 在Y轴上从 -100(0可见)到 0%
    showAnimation = new TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
        TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
    // A Y start of -1.0 relative to self means one full panel height above, e.g. a 400 px panel
    // moves from -400 to 0 over 200 ms.
    showAnimation.setDuration(200L);
    showAnimation.setInterpolator(interpolator);
    showAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        if (popMenuListener != null) {
          popMenuListener.onMenuPreDisplay();
        }
        // Made visible when the slide starts so the moving panel is drawn.
        setVisibility(VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Dim layer of black at alpha 0x62 goes on only once the slide has ended; the hide
        // animation removes it at its own start.
        setBackgroundColor(0x62000000);
        if (popMenuListener != null) {
          popMenuListener.onMenuDisplay();
        }
      }
    });



    // 从0（可见）到 -100%
    hideAnimation = new TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1f);

    hideAnimation.setDuration(200L);
    hideAnimation.setFillEnabled(false);
    hideAnimation.setInterpolator(interpolator2);
    hideAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        setBackgroundResource(0);
        if (popMenuListener != null) {
          popMenuListener.onMenuPreDisappear();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

        if (popMenuListener != null) {
          popMenuListener.onMenuDisappeared();
        }
        // Hidden only after the slide out ends, so the panel stays drawn while moving.
        setVisibility(INVISIBLE);
      }
    });
  }

  /**
   * filter menu tag click
   */
  private OnClickListener tabClickListener = new OnClickListener() {
    @Override public void onClick(View view) {
      // Read before clearSelect runs, because clearing a single-select container may also reset
      // this view's state.
      boolean isSelect = !view.isSelected();

      // Tags sit two levels below their container; single-select containers drop the other tags
      // before this one toggles.
      if (null != view.getParent() && view.getParent().getParent() instanceof O2OTabContainerView) {
        O2OTabContainerView container =  (O2OTabContainerView)view.getParent().getParent();
        if (!container.isMultiSelect()) { //如果是单选的情况，将其他按钮设置unselected
          container.clearSelect();
        }
      }

      view.setSelected(isSelect);

      // A click is logged only when a tag turns on, not when it turns off.
      if (isSelect) {
        if (view.getTag() instanceof ItemData) {
          SpmMonitorWrap.behaviorClick(getContext(), ((ItemData) view.getTag()).spmClick);
        }
      }
    }
  };

  /**
   * sort menu tag click
   */
  private OnClickListener subMenuClickListener = new OnClickListener() {
    @Override public void onClick(View view) {
      // Ignores taps when no group has been chosen.
      if (groupIndex < 0) {
        return;
      }
      ItemData itemData = (ItemData)view.getTag();
      // single level
      for (O2OTabContainerView tabs : tabContainers) {
        tabs.onItemSelected(view);
      }
      menuView.selected = itemData;

      //更新显示的name
      if (null != categoryDatas && groupIndex >= 0
          && groupIndex <= categoryDatas.size()) {
        String showName = StringUtils.isEmpty(itemData.dName) ? itemData.name : itemData.dName;
        categoryDatas.get(groupIndex).name = showName;
      }
      // indexOf yields -1 if the tag's item is not in the group list. Unlike the list paths, this
      // one does not dismiss the panel.
      int selectedId = categoryDatas.get(groupIndex).itemDatas.indexOf(itemData);
      menuView.currentMenuId = selectedId;
      notifyMenuSelected();
    }
  };

  /**
   * Hides at once without animation and keeps groupIndex, so getCurrentGroupIndex still reports
   * the last group.
   */
  final void dismiss() {
    if (popMenuListener != null) {
      popMenuListener.onMenuPreDisappear();
      popMenuListener.onMenuDisappeared();
    }
    setVisibility(INVISIBLE);
  }

  public int getCurrentGroupIndex() {
    return groupIndex;
  }

  /**
   * show a menu group
   */
  private void showGroup(int newIndex) {
    // Stops any slide in progress before the panel is rebuilt or hidden.
    clearAnimation();
    //get real menu data
    if(newIndex < 0 || null == categoryDatas || newIndex >= categoryDatas.size()){
      dismiss();
      return;
    }
    CategoryData catagoryData = categoryDatas.get(newIndex);
    // A group with this code shows no panel: it selects its first item directly and reports it.
    boolean isFilter = ("mg_order_especial").equals(catagoryData.code);
    // hide if same group index has been chosen
    if (!isFilter
        && groupIndex == newIndex
        && getVisibility() == VISIBLE) {
      if (menuAnimationEnabled) {
        setAnimation(hideAnimation);
        hideAnimation.startNow();
      } else {
        setVisibility(INVISIBLE);
      }
      return;
    }
    // An empty group shows nothing and does not become the current group, so a panel still shown
    // keeps its own group.
    int size = catagoryData.getSize();
    if (size == 0) {
      return;
    }
    groupIndex = newIndex;

    // The panel is closed first, then the first item is marked and the selection reported.
    if (isFilter) {
      dismiss();
      catagoryData.get(0).setSelectWrap(true);
      notifyMenuSelected();
    } else {

      // Clears the group's transient UI selection before the views are rebuilt from its data.
      catagoryData.resetSelected();
      removeAllViews();
      if (TextUtils.isEmpty(catagoryData.style)) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_category_one_column, this, true);

        MaxHeightListView mainMenuList = (MaxHeightListView)findViewById(R.id.sub1_menu_list);
        // Main list takes a third of the screen width, e.g. 1080 px wide gives 360 px.
        mainMenuList.getLayoutParams().width =
            CommonUtils.getScreenWidth() / 3;
        mainMenuList.setListViewHeight(getResources().getDimensionPixelSize(R.dimen.list_max_height));
        ListView subMenuList = (ListView)findViewById(R.id.sub2_menu_list);
        // store ref
        menuView.mainMenu = mainMenuList;
        menuView.subMenu = subMenuList;
        // -2 means no level-1 item with children is marked uiSelect; it becomes the sub adapter's
        // parent position.
        int subSelect = -2;

        boolean hasSubMenu = false;

        // init sub menu
        int subMenuRow = 0;

        ItemData subData = null;
        //get max row
        for (int i = 0; i < size; i++) {
          ItemData itemData = catagoryData.itemDatas.get(i);
          int subSize = itemData.getSubSize();
          if (subSize <= 0) {
            continue;
          }
          hasSubMenu = true;
          if (itemData.uiSelect) {
            subSelect = i;
            subData = itemData;
          }

          // Once 9 rows are reached, measuring stops but the loop keeps looking for the marked
          // item.
          if (subMenuRow >= 9) {
            continue;
          }

          // Each child takes one row plus one row per three grandchildren, e.g. children with 4
          // and 3 grandchildren give 2 + 2 + 1 = 5 rows.
          int itemRow = subSize;
          for (int j = 0; j < subSize; j++) {
            int k = itemData.get(j).getSubSize();
            // 3 end items per row
            itemRow += k / 3 + ((k % 3 > 0) ? 1 : 0);
          }
          subMenuRow = Math.max(subMenuRow, itemRow);
        }
        if (subMenuRow > 0) {
          // The sub list is at least as tall as the main list's row count, e.g. 6 level-1 items
          // and 5 rows give 6.
          subMenuRow = Math.max(subMenuRow, size);
        }
        if (hasSubMenu) {
          LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)subMenuList.getLayoutParams();
          // Height is rows times item height, capped at list_max_height.
          lp.height = Math.min(getResources().getDimensionPixelSize(R.dimen.list_max_height),
              subMenuRow * getResources().getDimensionPixelSize(R.dimen.search_categary_item_height));
          subMenuList.setLayoutParams(lp);
          subMenuList.setVisibility(VISIBLE);
        } else {
          // With no children anywhere, the main list spans the full width and the sub list is
          // removed from layout.
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          mainMenuList.setLayoutParams(lp);
          subMenuList.setVisibility(GONE);
        }

        // prepare main menu data
        ItemData mainData = new ItemData();
        mainData.subItemData = catagoryData.itemDatas;

        // main menu data (level 1)
        final ItemAdapter adapter = new ItemAdapter(1, getContext(), mainData);
        // set parentPosition as -1, only use in level1, not include top.
        adapter.setParentPosition(-1);

        mainMenuList.setAdapter(adapter);
        // main menu select;
        int mainSelectId = catagoryData.getSubSelected();
        if (mainSelectId >= 0) {
          mainMenuList.setSelection(mainSelectId);
          menuView.currentMenuId = mainSelectId;
        }

        // sub menu data (level 2)
        final ItemAdapter subAdapter = new ItemAdapter(2, getContext(), subData);
        subAdapter.setParentPosition(subSelect);

        subAdapter.setOnClickSubMenu(new ItemAdapter.OnClickSubMenu() {

          @Override public void onClickLevel2(ItemData parent, ItemData valItem) {
            // Ignores taps while no group has been chosen.
            if (groupIndex == -1) {
              return;
            }

            CategoryData data = getCurGroupData();
            if (null != data) {
              // Records the path in the group so getSubSelected returns the level-1 index; the
              // level-2 index comes from the parent.
              data.setSubSelected(parent, valItem);
              menuView.currentMenuId = data.getSubSelected();
              menuView.currentSubMenuId = parent.getSubSelected();
            }

            menuView.selected = valItem;

            if (null != categoryDatas && groupIndex >= 0
                && groupIndex <= categoryDatas.size()) {
              String showName = StringUtils.isEmpty(valItem.dName) ? valItem.name : valItem.dName;
              categoryDatas.get(groupIndex).name = showName;
            }
            notifyMenuSelected();
            dismiss();
          }

          @Override public void onClickLevel3(ItemData parentL1, ItemData parentL2, ItemData valItem) {

            CategoryData data = getCurGroupData();
            if (null != data) {
              data.setSubSelected(parentL1, parentL2, valItem);
              menuView.currentMenuId = data.getSubSelected();
              menuView.currentSubMenuId = parentL1.getSubSelected();
            }

            menuView.selected = valItem;

            if (null != categoryDatas && groupIndex >= 0
                && groupIndex <= categoryDatas.size()) {
              String showName = StringUtils.isEmpty(valItem.dName) ? valItem.name : valItem.dName;
              categoryDatas.get(groupIndex).name = showName;
            }
            notifyMenuSelected();
            dismiss();
          }
        });
        subMenuList.setAdapter(subAdapter);

        // Scrolls the sub list back to the child chosen before.
        if (subData != null) {
          menuView.currentSubMenuId = subData.getSubSelected();
          if (menuView.currentSubMenuId >= 0) {
            subMenuList.setSelection(menuView.currentSubMenuId);
          }
        } else {
          menuView.currentSubMenuId = -1;
        }

        mainMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // isFastClick filters repeated taps so one tap is not handled twice.
            if (!CommonUtils.isFastClick()) {
              ItemAdapter adapter = (ItemAdapter)parent.getAdapter();
              ItemData itemData = adapter.getItem(position);
              // 点击一级目录，出现二级目录
              if (itemData.getSubSize() > 0) {
                if (!itemData.uiSelect) {
                  adapter.setSelectedLevel1(position);
                  adapter.notifyDataSetChanged();
                  ItemAdapter subAdapter = (ItemAdapter)subMenuList.getAdapter();
                  subAdapter.setParentPosition(position);
                  subAdapter.setData(itemData);
                  subAdapter.notifyDataSetChanged();
                }
                return;
              }

              // 点击底端目录，显示所选，收起菜单
              // 二级目录的适配器要清空数据
              ItemAdapter subMenuAdapter = (ItemAdapter)subMenuList.getAdapter();
              if (subMenuAdapter != null) {
                subMenuAdapter.setData(null);
                subMenuAdapter.notifyDataSetChanged();
              }
              menuView.selected = itemData;

              //更新显示的name
              if (null != categoryDatas && groupIndex >= 0
                  && groupIndex <= categoryDatas.size()) {
                String showName = StringUtils.isEmpty(itemData.dName) ? itemData.name : itemData.dName;
                categoryDatas.get(groupIndex).name = showName;
              }

              // 点击一级目录最底端，单独处理
              if (itemData.uiSelect) {
                notifyMenuSelected();
              } else {
                menuView.currentMenuId = position;
                // set default -1, if do not select any sub menu
                menuView.currentSubMenuId = -1;

                adapter.setSelectedLeaf(position);
                adapter.notifyDataSetChanged();
                notifyMenuSelected();
              }
              // Every leaf tap on the main list closes the panel.
              dismiss();
            }
          }
        });

        subMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (!CommonUtils.isFastClick()) {
              if (groupIndex == -1) {
                return;
              }

              ItemAdapter subAdapter = (ItemAdapter)parent.getAdapter();
              ItemData item = subAdapter.getItem(position);
              // 二级目录最底端，可以点击
              if (groupIndex == -1 || item.getSubSize() > 0) {
                return;
              }

              ItemAdapter adapter = (ItemAdapter)menuView.mainMenu.getAdapter();

              // The level-1 id comes from whatever the main adapter currently marks as selected.
              menuView.currentMenuId = adapter.getSelectedItemId();

              menuView.currentSubMenuId = position;

              CategoryData data = getCurGroupData();
              if (data != null) {
                // Stores the leaf under the group's currently selected level-1 item.
                data.setSubSelected(data.getSelectItem(), item);
              }
              menuView.selected = item;

              //更新显示的name
              if (null != categoryDatas && groupIndex >= 0
                  && groupIndex <= categoryDatas.size()) {
                String showName = StringUtils.isEmpty(item.dName) ? item.name : item.dName;
                categoryDatas.get(groupIndex).name = showName;
              }
              notifyMenuSelected();
              dismiss();
            }
          }
        });
      } else if (catagoryData.isIconStyle()) {//sort data ui

        // Icon style uses one single-select container of at most 4 lines whose taps go to
        // subMenuClickListener.
        View itemContainerView = LayoutInflater.from(getContext()).inflate(R.layout.view_category_sort, this, false);
        O2OTabContainerView tabContainer = (O2OTabContainerView)itemContainerView.findViewById(R.id.tab);
        tabContainer.setShowDraw(true);
        tabContainer.setIsMultiSelect(false);
        tabContainer.setMaxLine(4);
        tabContainer.setOnTagClickListener(subMenuClickListener);
        tabContainer.setTextAppearenceStyle(R.style.sortMenuStyle);
        tabContainer.setDatas(catagoryData.itemDatas);

        addView(itemContainerView);
        // A fresh list holding only this container, so the icon-tag listener updates just it.
        tabContainers = new ArrayList<O2OTabContainerView>();
        tabContainers.add(tabContainer);
      } else if (catagoryData.isMultiStyle()) {//mutiple data ui
        buildFilterView(catagoryData);
      }

      // Without animation, or when the panel is already on screen, the new content appears at once
      // with the dim layer; otherwise it slides in.
      if (!menuAnimationEnabled || (groupIndex != -1 && getVisibility() != INVISIBLE)) {
        setBackgroundColor(0x62000000);
        setVisibility(VISIBLE);

      } else {
        setAnimation(showAnimation);
        showAnimation.startNow();
      }
    }
  }

  /**
   * init params, no group shown by default.
   */
  public void initData(SearchMenuData searchMenuData) {
    // Resets to no group without changing visibility; category names get rewritten into this same
    // list as choices are made.
    groupIndex = -1;
    categoryDatas = searchMenuData.categoryDatas;
    // Read on every show and hide, but the animations themselves were built in init.
    menuAnimationEnabled = searchMenuData.showMenuAnimation;
  }

  /**
   * build multiple menu view to seleted filter
   *
   * @param catagoryData The filter subMenuTab data
   */
  private void buildFilterView(final CategoryData catagoryData) {

    // Builds one titled tag section per level-1 item, followed by the confirm and reset buttons.
    View itemContainerView = LayoutInflater.from(getContext()).inflate(R.layout.view_category_filte, this, false);

    LinearLayout containerLayout = (LinearLayout)itemContainerView.findViewById(R.id.filter_menu_container);

    confirm = (TextView)itemContainerView.findViewById(R.id.confirm);
    TextView reset = (TextView)itemContainerView.findViewById(R.id.reset);
    confirm.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // Commits each container's tag state into the items' isSelect flags before they are read
        // below.
        for (O2OTabContainerView container : tabContainers) {
          //更新childItem的isSelect状态
          container.updateSelectDatas();
        }
        // The panel closes before the listener hears of the selection, so onMenuDisappeared
        // precedes onMenuSelected.
        menuView.multiGroup = catagoryData;
        menuView.selected = null;


        dismiss();

        CategoryData categoryData = catagoryData;
        int size = categoryData.getSize();
        // Logs a click for each level-2 item left selected after the commit.
        for (int i = 0; i < size; i++) {
          ItemData itemData = categoryData.get(i);
          int len = itemData.getSubSize();
          for (int j = 0; j < len; j++) {
            if (itemData.get(j).isSelect) {
              SpmMonitorWrap.behaviorClick(getContext(), itemData.get(j).spmClick);
            }
          }
        }

        notifyMenuSelected();
      }
    });
    reset.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only clears the tags on screen; items keep their committed flags until confirm runs.
        for (O2OTabContainerView container : tabContainers) {
          container.clearSelect();
        }
      }
    });

    if (null != catagoryData.itemDatas && catagoryData.itemDatas.size() > 0) {
      int len = catagoryData.itemDatas.size();
      tabContainers = new ArrayList<O2OTabContainerView>();

      for (int i = 0; i < len; i++) {
        View subContainerView = LayoutInflater.from(getContext()).inflate(R.layout.view_category_filte_item, this, false);
        TextView groupName = (TextView)subContainerView.findViewById(R.id.groupname);

        O2OTabContainerView tabContainer = (O2OTabContainerView)subContainerView.findViewById(R.id.filterSubMenuTabContainer);
        // Spacing of 12 dp between tags, converted to pixels.
        tabContainer.setmMargin(CommonUtils.dp2Px(12.0f));

        groupName.setText(catagoryData.itemDatas.get(i).name);
        // Each section is single- or multi-select by its own level-1 item's style.
        tabContainer.setIsMultiSelect(catagoryData.itemDatas.get(i).isMultiStyle());

        tabContainer.setOnTagClickListener(tabClickListener);
        tabContainer.setTextAppearenceStyle(R.style.filterMenuStyle);
        tabContainer.setHasBackground(true);
        tabContainer.setDatas(catagoryData.itemDatas.get(i).subItemData);
        containerLayout.addView(subContainerView);
        tabContainers.add(tabContainer);
      }
    }
    addView(itemContainerView);
  }

  final void notifyMenuSelected() {
    // Reports only while a valid group is current and a listener is set.
    if (groupIndex >= 0 && groupIndex < categoryDatas.size()
        && popMenuListener != null) {
      popMenuListener.onMenuSelected(groupIndex, menuView);
    }
  }

  final CategoryData getCurGroupData() {
    int size = categoryDatas != null ? categoryDatas.size() : 0;
    // Returns null for -1 or any index outside the list, including when no data is set.
    if (groupIndex >= 0 && groupIndex < size) {
      return categoryDatas.get(groupIndex);
    }
    return null;
  }

  public void setPopMenuListener(OnPopMenuListener listener) {
    this.popMenuListener = listener;
  }

  public void showOrHide(int index) {
    // Public entry: an index opens that group, the open group's index closes it, and an
    // out-of-range index dismisses.
    showGroup(index);
  }
}
