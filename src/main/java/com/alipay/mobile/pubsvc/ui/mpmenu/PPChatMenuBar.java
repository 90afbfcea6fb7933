/*
 * Builds a chat screen's bottom menu bar from a list of ButtonObject entries. Each entry becomes
 * an item view in a horizontal container, and a keyboard-switch item can be placed first. init
 * must run before anything else: it binds an outside overlay layout holding a ListView, clears
 * earlier state and rebuilds the items. Each item keeps its position as a view tag and its
 * ButtonObject in a SparseArray under that position. A tap either reports a plain click, asks to
 * switch input, or opens an animated list of sub-buttons above the item. The fields menuBusy and
 * selectedPosition are shared by every path: they block taps during animations and let a second
 * tap on the same item close its list.
 */
package com.alipay.mobile.pubsvc.ui.mpmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.core.model.account.ButtonObject;

import java.util.ArrayList;
import java.util.List;

public class PPChatMenuBar extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Marks the keyboard-switch item that init adds itself. addMenuItem and handleItemClick
     * compare it ignoring case, so a server button with this action type is treated the same way.
     */
    private static String                      actionChatSwitch = "action_chat_switch";

    /**
     * Gets item, pop-menu and switch callbacks. Every call site checks it for null, so it may stay
     * unset.
     */
    private OnMenuClickListener                menuClickListener;

    /**
     * Overlay passed to init and laid over the surrounding layout. Its visibility is the only
     * thing isPopMenuShowing checks.
     */
    private RelativeLayout                     popMenuLayout;

    /**
     * List found inside popMenuLayout; it shows sub-buttons. Its tag holds the current
     * PopMenuItemClickListener, and the show and hide animations run on it.
     */
    private ListView                           popMenuList;

    /**
     * 弹窗关闭时的回调
     */
    private OnPopwinDismissListener            dismissListener;

    /**
     * Loaded once per instance in initAnimations and reused for every open and close, so their
     * listeners stay attached.
     */
    private Animation                          showAnimation;
    private Animation                          hideAnimation;
    /** 视图item集合 */
    private List<View>                         menuItemViews;
    /** 保存数据的SparseArray */
    private SparseArray<ButtonObject>          buttonObjects    = null;
    /** 指定当前点击弹窗菜单位置 */
    int                                        selectedPosition = -1;
    /** 正在执行动画，忽略其他事件 */
    boolean                                    menuBusy         = false;

    /**
     * Inflates the bar layout into this view and loads the animations; no items exist until init
     * is called.
     */
    public PPChatMenuBar(Context context) {
        super(context);
        inflate(getContext(), ResourceIds.Layout2.pub_menu_bar, this);
        initAnimations(context);
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    public PPChatMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), ResourceIds.Layout2.pub_menu_bar, this);
        initAnimations(context);
    }

    /**
     * Shared by every item view, so direct taps and touches forwarded from the overlay take the
     * same path.
     */
    private final OnClickListener itemClickListener = new OnClickListener() {
                                                  /**
                                                   * 处理点击事件，包含了具体的弹窗逻辑
                                                   */
                                                  @Override
                                                  public void onClick(View view) {
                                                      handleItemClick(view);
                                                  }
                                              };

    /**
     * PopMenu布局和外部布局重叠，将其点击事件转发给其下面的菜单按钮处理.
     */
    private final OnTouchListener touchListener = new OnTouchListener() {
                                                // Hit-tests in screen coordinates: the event's local
                                                // X/Y plus the overlay's screen origin, against each
                                                // item's screen rectangle. For example, overlay at
                                                // (0,100) and a touch at (40,20) give (40,120),
                                                // which hits an item at left 0, top 110, size 80x50.
                                                // The comparisons are strict, so a point exactly on
                                                // an edge hits nothing.
                                                @Override
                                                public boolean onTouch(View view, MotionEvent event) {

                                                    boolean handled = false;

                                                    // 触点所在的菜单项
                                                    View targetMenuItem = null;

                                                    // 计算手指的触点位置
                                                    // 触摸点的坐标,getX()是View坐标系, 而getLocationOnScreen的是Screen坐标系,这里需要转换一下
                                                    int[] location = new int[2];
                                                    view.getLocationOnScreen(location);
                                                    float x = event.getX() + location[0];
                                                    float y = event.getY() + location[1];

                                                    // menuItemViews is non-null here because init
                                                    // creates it before attaching this listener. The
                                                    // first item whose rectangle contains the point
                                                    // wins.
                                                    for (int i = 0; i < menuItemViews.size(); i++) {
                                                        location[0] = 0;
                                                        location[1] = 0;
                                                        View itemView = menuItemViews.get(i);
                                                        itemView.getLocationOnScreen(location);
                                                        int left = location[0];
                                                        int top = location[1];
                                                        int width = itemView.getMeasuredWidth();
                                                        int height = itemView.getMeasuredHeight();

                                                        if (x > left && x < left + width && y > top
                                                                && y < top + height) {
                                                            targetMenuItem = itemView;
                                                            break;
                                                        }
                                                    }

                                                    // Only DOWN is claimed, which makes the overlay
                                                    // receive the rest of the gesture. The release
                                                    // position alone decides the result.
                                                    switch (event.getAction()) {
                                                        case MotionEvent.ACTION_DOWN:
                                                            // 消费按下事件，以便接收后续的抬起事件
                                                            handled = true;

                                                            break;

                                                        // Moves are ignored; sliding off an item before
                                                        // release just changes which item, if any, is hit on
                                                        // release.
                                                        case MotionEvent.ACTION_MOVE:

                                                            break;

                                                        case MotionEvent.ACTION_UP:
                                                        case MotionEvent.ACTION_POINTER_UP:
                                                            // A release over an item goes through
                                                            // handleItemClick, including its menuBusy gate. A
                                                            // release anywhere else closes the list with the
                                                            // hide animation.
                                                            if (targetMenuItem != null) {
                                                                // 找到对应的menu
                                                                handleItemClick(targetMenuItem);

                                                            } else {// 点在空白处
                                                                dismissPopMenu();
                                                            }

                                                            break;

                                                        default:
                                                            break;

                                                    }
                                                    return handled;
                                                }

                                            };
    /**
     * Keeps menuBusy true from the first to the last frame, so handleItemClick ignores taps while
     * the list grows in. At the end the finished animation is cleared from the list.
     */
    private final Animation.AnimationListener  showAnimationListener = new Animation.AnimationListener() {
                                                  @Override
                                                  public void onAnimationStart(Animation animation) {
                                                      menuBusy = true;
                                                  }

                                                  @Override
                                                  public void onAnimationRepeat(Animation animation) {
                                                  }

                                                  @Override
                                                  public void onAnimationEnd(Animation animation) {
                                                      menuBusy = false;
                                                      popMenuList.clearAnimation();
                                                  }
                                              };
    /**
     * The overlay stays visible while the list shrinks. Only at the end does hidePopMenu set it
     * GONE, fire the dismiss callback and reset selection and busy state.
     */
    private final Animation.AnimationListener  hideAnimationListener = new Animation.AnimationListener() {
                                                 @Override
                                                 public void onAnimationStart(Animation animation) {
                                                     menuBusy = true;
                                                 }

                                                 @Override
                                                 public void onAnimationRepeat(Animation animation) {
                                                 }

                                                 @Override
                                                 public void onAnimationEnd(Animation animation) {
                                                     hidePopMenu();
                                                     popMenuList.clearAnimation();
                                                 }
                                             };
    /**
     * Acts only on back-key down: starts the animated close and consumes it. Key-up and every
     * other key pass through. It fires only when the overlay layout receives key events.
     */
    private final OnKeyListener                keyListener      = new OnKeyListener() {
                                                @Override
                                                public boolean onKey(View view, int keyCode,
                                                                     KeyEvent event) {
                                                    boolean consume = false;
                                                    if (event.getAction() == KeyEvent.ACTION_DOWN
                                                            && keyCode == KeyEvent.KEYCODE_BACK) {
                                                        dismissPopMenu();
                                                        consume = true;
                                                    }
                                                    return consume;
                                                }
                                            };

    /**
     * Closes the overlay at once, without animation. The dismiss callback runs only if the overlay
     * was visible, so calling this while closed just resets selection and busy state. It is used
     * before opening another list, on plain clicks, after a sub-item click, and at the end of the
     * hide animation.
     */
    private void hidePopMenu() {
        if (isPopMenuShowing()) {
            popMenuLayout.setVisibility(View.GONE);
            if (dismissListener != null) {
                dismissListener.onPopwinDismiss();
            }
        }
        selectedPosition = -1;
        menuBusy = false;
    }

    /**
     * 初始化弹出和隐藏动画
     */
    private void initAnimations(Context context) {
        // The listeners are attached here, once per animation object. Without them menuBusy would
        // never be set during animations and the hide animation would never set the overlay GONE.
        showAnimation = AnimationUtils.loadAnimation(context, ResourceIds.Anim.menu_in_zoom);
        hideAnimation = AnimationUtils.loadAnimation(context, ResourceIds.Anim.menu_out_zoom);
        showAnimation.setAnimationListener(showAnimationListener);
        hideAnimation.setAnimationListener(hideAnimationListener);
    }

    /**
     * 添加菜单项
     */
    private void addMenuItem(ButtonObject buttonObject, boolean showbreakPoint,
                             LinearLayout layout, int index) {
        // Inflated without a parent, so the LayoutParams chosen below alone decide the item's size
        // in the row.
        View itemView = inflate(getContext(), ResourceIds.Layout2.pub_menu_item, null);

        TextView textView = (TextView) itemView.findViewById(ResourceIds.Id.menu_item_text);
        ImageView imageView = (ImageView) itemView.findViewById(ResourceIds.Id.menu_item_icon);
        // The switch item shows no text, only a centered keyboard icon with a content description.
        // It wraps its content with 10dp side padding, so it takes just its own width.
        if (actionChatSwitch.equalsIgnoreCase(buttonObject.actionType)) {
            textView.setText(null);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(ResourceIds.Drawable2.pub_chat_keyboard);

            // 将图片中心居中
            FrameLayout.LayoutParams imageLP = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageLP.gravity = Gravity.CENTER;
            imageView.setLayoutParams(imageLP);

            // 背景色处理，两边padding的添加
            imageView.setContentDescription(getResources().getString(
                    ResourceIds.StringRes2.description_switch_input));
            itemView.setBackgroundResource(ResourceIds.Drawable2.pub_normal_default);
            itemView.setPadding(dp2px(10), 0, dp2px(10), 0);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout.addView(itemView, lp);
        } else {
            // Regular items show the button name at 16dp. With weight 1 they share the row width
            // among themselves.
            textView.setText(buttonObject.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            layout.addView(itemView, lp);

            // The icon is visible only when the button has sub-buttons, that is, when a tap will
            // open a list instead of reporting a click.
            if (buttonObject.subButton != null && buttonObject.subButton.size() > 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        // A divider is inflated straight into the container after this item. init asks for one
        // after every regular button but the last, and after the switch item.
        if (showbreakPoint) {
            inflate(getContext(), ResourceIds.Layout2.pub_menu_breakline, layout);
        }

        // The tag and the SparseArray entry use the same position, which lets handleItemClick map
        // any item view back to its ButtonObject. When the switch item is present it takes 0 and
        // regular buttons start at 1.
        itemView.setTag(ResourceIds.Id.position_tag, index);
        buttonObjects.put(index, buttonObject);
        itemView.setOnClickListener(itemClickListener);
        menuItemViews.add(itemView);
    }

    /**
     * Routes both direct taps and forwarded overlay touches. It does nothing before init, while an
     * animation runs, or when the view has no Integer position tag.
     */
    private void handleItemClick(View view) {
        if (this.buttonObjects == null
                || menuBusy
                || !(view.getTag(ResourceIds.Id.position_tag) instanceof Integer)) {
            return;
        }
        Integer position = (Integer) view.getTag(ResourceIds.Id.position_tag);
        ButtonObject buttonObject = buttonObjects.get(position);
        if (buttonObject != null) {
            // Switch item: closes any list at once, then sets menuBusy so later taps are ignored
            // until something clears it, such as setMenuEnable, dismissPopMenu or another init.
            if (actionChatSwitch.equalsIgnoreCase(buttonObject.actionType)) {
                hidePopMenu();
                menuBusy = true;
                if (menuClickListener != null) {
                    menuClickListener.onSwitchChat();
                }
            } else if (buttonObject.subButton == null || buttonObject.subButton.size() == 0) {
                hidePopMenu();
                if (menuClickListener != null) {
                    menuClickListener.onMenuItemClick(buttonObject, true, position);
                }
            } else {
                // Tapping the item whose list is open closes it with animation. Otherwise any
                // other open list is closed at once and this button's list opens.
                if (position == selectedPosition) {
                    dismissPopMenu();
                } else {
                    hidePopMenu();
                    // A new listener for each opening holds the parent button. It is stored as the
                    // list's tag so onItemClick can resolve sub-item rows.
                    PopMenuItemClickListener menuItemClick = new PopMenuItemClickListener();
                    menuItemClick.buttonObject = buttonObject;
                    List<ButtonObject> subButtons = buttonObject.subButton;
                    if (view != null && subButtons != null && !subButtons.isEmpty()) {

                        // 确保位置在屏幕内显示
                        int screenWidth = this.getContext().getResources()
                                .getDisplayMetrics().widthPixels;
                        int left = 0;

                        int imageTextWidth;
                        if (popMenuList != null && subButtons != null && !subButtons.isEmpty()) {
                            // 根据子菜单文字的最大宽度设置popmenu的宽度
                            List<ButtonObject> tempData = new ArrayList<ButtonObject>(subButtons);
                            // The list width is the widest sub-button text, measured on one
                            // scratch row view, plus the list's left and right padding. For
                            // example, texts of 120px and 90px with 16px padding on each side give
                            // 152px.
                            int maxTextViewWidth = -1;

                            TextView textView = (TextView) LayoutInflater.from(getContext())
                                    .inflate(ResourceIds.Layout2.pub_popmenu_list_item, popMenuList, false);
                            for (ButtonObject object : tempData) {
                                // 测量text宽度取最大宽度
                                textView.setText(object.name);
                                // Zero is MeasureSpec UNSPECIFIED for both dimensions, so each
                                // name is measured at its natural single-pass width.
                                textView.measure(0, 0);
                                if (maxTextViewWidth < textView.getMeasuredWidth()) {
                                    maxTextViewWidth = textView.getMeasuredWidth();
                                }
                            }
                            // popmenu内layout的左边距
                            int viewMode = popMenuList.getPaddingLeft();
                            // popmenu内layout的右边距
                            int outLineWith = popMenuList.getPaddingRight();
                            imageTextWidth = viewMode + maxTextViewWidth + outLineWith;

                            // Writes the width into the list's current layout params; the
                            // visibility and adapter changes below make it take effect on the next
                            // layout.
                            ViewGroup.LayoutParams viewLayoutParams = popMenuList.getLayoutParams();
                            viewLayoutParams.width = imageTextWidth;

                        } else {
                            imageTextWidth = 0;
                        }
                        int bg_top = popMenuList.getPaddingBottom();
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();

                        int[] viewLocation = new int[2];
                        // 取该view相对window的左上角坐标
                        view.getLocationInWindow(viewLocation);

                        // Centers the list over the item, then keeps it on screen. For example, an
                        // item at x 300 with width 100 and a 152px list give 300 - (76 - 50) =
                        // 274. A result below 0 becomes 0, and one that would pass the right edge
                        // becomes screenWidth minus the list width, e.g. 1000 on a 1080px screen
                        // becomes 928.
                        left = viewLocation[0] - (imageTextWidth / 2 - width / 2);

                        // 调整位置，使得不超出屏幕
                        left = left < 0 ? 0 : (left + imageTextWidth > screenWidth ? screenWidth
                                - imageTextWidth : left);

                        // 通过padding将列表定位到菜单项上方
                        popMenuLayout.setVisibility(View.VISIBLE);
                        // Left padding moves the list sideways. Bottom padding of the item's
                        // height, less the list's own bottom padding, lifts the list by about one
                        // row's height.
                        popMenuLayout.setPadding(left, 0, 0, height - bg_top);

                        popMenuList.setAdapter(new MyAdapter(subButtons));
                        popMenuList.setTag(menuItemClick);
                        // Clearing first drops any running animation on the list before the show
                        // animation starts; its listener then sets menuBusy.
                        popMenuList.clearAnimation();
                        popMenuList.startAnimation(showAnimation);
                    }
                    // Stored so a second tap on the same item closes the list. onPopMenu gets the
                    // same bar position.
                    selectedPosition = position;
                    if (menuClickListener != null) {
                        menuClickListener.onPopMenu(buttonObject, position);
                    }

                    // Replaced on every opening. hidePopMenu calls it only when the overlay was
                    // visible, and it resets the same two fields that hidePopMenu itself resets.
                    dismissListener = new OnPopwinDismissListener() {
                        @Override
                        public void onPopwinDismiss() {
                            selectedPosition = -1;
                            menuBusy = false;
                        }
                    };
                }
            }
        }
    }

    /**
     * Maps a row index of the open list back to the parent's sub-buttons and reports it with
     * isButton false and the row index. An index outside the list skips the report, but the list
     * is still closed at once.
     */
    private class PopMenuItemClickListener implements PopMenu.OnMenuItemClikListener {

        private ButtonObject buttonObject;

        @Override
        public void onMenuClicked(int position) {
            if (buttonObject != null) {
                List<ButtonObject> subButtons = buttonObject.subButton;
                if (subButtons != null && position < subButtons.size()) {
                    ButtonObject menuButtonObject = subButtons.get(position);

                    if (menuClickListener != null) {
                        menuClickListener.onMenuItemClick(menuButtonObject, false, position);
                    }
                }

                hidePopMenu();
            }
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 10dp at density
     * 2.75 gives 27.5 + 0.5, which becomes 28. It uses the application's display metrics, not this
     * view's context.
     */
    public static int dp2px(float dp) {
        float density = AlipayApplication.getInstance().getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * 隐藏弹出窗口
     */
    public void dismissPopMenu() {
        // Animated close: the selection is cleared now, and the overlay is hidden only when the
        // hide animation ends. Before init the list is null and only menuBusy is reset.
        if (popMenuList != null) {
            selectedPosition = -1;
            popMenuList.clearAnimation();
            popMenuList.startAnimation(hideAnimation);
        }
        // Cleared at once, though the hide animation's start callback sets it again while the list
        // shrinks.
        menuBusy = false;
    }

    /**
     * 初始化视图
     *
     * @param buttons        菜单按钮列表
     * @param needSwitchChat 是否显示键盘切换按钮
     * @param popmenuLayout  popmenu弹出的layout，与父布局重叠，通过touchListener多个popmenu进行点击事件的统一处理
     */
    @SuppressLint("NewApi")
    public void init(List<ButtonObject> buttons, boolean needSwitchChat,
                     RelativeLayout popmenuLayout) {
        // A null or empty list only hides the bar. It keeps the earlier overlay, items and maps,
        // and attaches no overlay listeners.
        if (buttons == null || buttons.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            this.popMenuLayout = popmenuLayout;
            // The overlay must contain a ListView with the list id; otherwise this throws
            // IllegalArgumentException.
            popMenuList = (ListView) popMenuLayout.findViewById(ResourceIds.Id.list);
            if (popMenuList == null) {
                throw new IllegalArgumentException(
                                                   "cannot find list view in give layout "
                                                           + popmenuLayout);
            }
            // These let taps on the overlay reach the items beneath it and let the back key close
            // the list.
            popmenuLayout.setOnTouchListener(touchListener);
            popmenuLayout.setOnKeyListener(keyListener);
            popMenuList.clearAnimation();
            popMenuList.setOnItemClickListener(this);
            popMenuList.setDivider(new ColorDrawable(getResources().getColor(
                    ResourceIds.Color2.popup_menu_divider)));
            popMenuList.setDividerHeight(1);
            menuBusy = false;
            // Created lazily and cleared each time, so repeated calls to init rebuild the items
            // and position maps from scratch.
            if (menuItemViews == null) {
                menuItemViews = new ArrayList<View>();
            }
            menuItemViews.clear();
            if (buttonObjects == null) {
                buttonObjects = new SparseArray<ButtonObject>();
            }
            buttonObjects.clear();

            LinearLayout layout = (LinearLayout) this
                    .findViewById(ResourceIds.Id.menu_item_container);
            // 注销后再次初始化menu会有多个的情况
            layout.removeAllViews();
            // setMotionEventSplittingEnabled exists only from API 11, so it is skipped on older
            // releases.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // setMotionEventSplittingEnabled 需要 API 11
                // 禁止把多点触摸事件分发给多个菜单项
                layout.setMotionEventSplittingEnabled(false);
            }
            int menuSize = buttons.size();

            // The switch item takes position 0. Its divider flag is always true here, because an
            // empty list returned earlier.
            if (needSwitchChat) {
                // 添加键盘切换按钮
                ButtonObject switchChatObject = new ButtonObject();
                switchChatObject.actionType = actionChatSwitch;
                addMenuItem(switchChatObject, !buttons.isEmpty(), layout, 0);
            }

            // For example, three buttons with the switch item get positions 1, 2 and 3, with
            // dividers after the first two.
            for (int i = 0; i < menuSize; i++) {
                boolean showPoint = (i < (menuSize - 1));
                int index = needSwitchChat ? i + 1 : i;
                addMenuItem(buttons.get(i), showPoint, layout, index);
            }
        }
    }

    /**
     * PopMenu菜单是否正在显示
     */
    public boolean isPopMenuShowing() {
        // Still true while the hide animation runs, because the overlay is set GONE only when that
        // animation ends.
        return popMenuLayout != null && popMenuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Rows are routed through the listener that handleItemClick stored as the list's tag. While
     * that tag is null the click is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            ListView listView = (ListView) parent;
            PopMenu.OnMenuItemClikListener menuItemClickListener = (PopMenu.OnMenuItemClikListener) listView.getTag();
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuClicked(position);
            }
        }
    }

    /**
     * Row IDs equal positions. getView casts each row's root view to TextView, so the row layout
     * must be a bare TextView. Recycled rows are reused and only their text is reset.
     */
    private final class MyAdapter extends BaseAdapter {
        private final List<ButtonObject> subButtons;
        private final LayoutInflater     inflater;

        public MyAdapter(List<ButtonObject> subButtons) {
            super();
            this.subButtons = subButtons;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public final int getCount() {
            // A null list yields zero rows, so getItem and getView are then never asked for a row.
            return subButtons == null ? 0 : subButtons.size();
        }

        @Override
        public final Object getItem(int position) {
            return subButtons.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View menuItemView;

            if (convertView == null) {
                menuItemView = inflater.inflate(ResourceIds.Layout2.pub_popmenu_list_item, parent,
                        false);
            } else {
                menuItemView = convertView;
            }

            ButtonObject subButton = (ButtonObject) getItem(position);
            TextView textView = (TextView) menuItemView;
            textView.setText(subButton.name);
            return menuItemView;
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Clears menuBusy without touching the overlay; after onSwitchChat this, dismissPopMenu or
     * init is what lets taps through again.
     */
    public void setMenuEnable() {
        this.menuBusy = false;
    }

    /**
     * Positions passed to these callbacks count the switch item when init added it, except
     * onMenuItemClick with isButton false, which gets the row index within the sub-list.
     */
    public interface OnMenuClickListener {
        /**
         * 菜单项点击时触发
         *
         * @param isButton      true表示点击了主按钮；false表示点击了PopMenu列表上的某项
         * @param popMenuIndex  isButton为true时为主按钮的位置，否则为该项在子菜单中的位置
         */
        void onMenuItemClick(ButtonObject buttonObject, boolean isButton, int popMenuIndex);

        /**
         * PopMenu弹出时触发
         */
        void onPopMenu(ButtonObject buttonObject, int popBtnIndex);

        /**
         * 切换聊天界面按钮click
         */
        void onSwitchChat();
    }

    /**
     * Called by hidePopMenu only when the overlay was visible.
     */
    interface OnPopwinDismissListener {
        void onPopwinDismiss();
    }
}
