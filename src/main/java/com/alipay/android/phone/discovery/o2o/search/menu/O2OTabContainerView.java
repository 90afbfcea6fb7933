/*
 * Builds a vertical block of equal-width tag views from a list of ItemData, wrapping them into
 * horizontal line layouts, and tracks which tags are selected. setDatas creates every view. It
 * sizes each tag from the content width cached by onLayout, or from the screen width before the
 * first layout. The setters for columns, margin, background, text appearance, images and line
 * limit only affect the next setDatas call, so they must come first. Selection lives in the views'
 * selected state: onItemSelected keeps a single choice unless multi-select is on, and
 * updateSelectDatas copies that state back into each ItemData.
 */
package com.alipay.android.phone.discovery.o2o.search.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * function : 动态创建每个版块中的Tag区域
 */
public class O2OTabContainerView extends LinearLayout {
    private List<ItemData> items;
    private boolean multiSelect = false;// 是否是多选
    /**
     * Last tag made selected, either by onItemSelected or by setDatas for an item whose uiSelect
     * is true, where the last such item wins.
     */
    private View selectedView;//记录单选时被选中的view

    private boolean hasBackground = true;//item是否有背景
    private int textAppearance = 0;//item中文字的外观
    private int backgroundResId = 0;
    private int maxLine = 0; //最大显示行数
    private View.OnClickListener tagClickListener;//每个tag点击事件
    /**
     * Used as the number of tags per line. It divides the width in setDatas and, with maxLine,
     * caps how many items are shown.
     */
    private int row = 4;//默认4列

    int tagWidth;
    private Drawable defaultIcon;
    private boolean showDraw = false;//是否显示图片
    private Context context;
    private int margin = 8;//默认是8

    private int paddingLeft;
    private int paddingRight;
    /**
     * Width inside the horizontal padding and full height from the last layout pass; zero until
     * onLayout runs, which makes setDatas fall back to the screen width.
     */
    private int contentWidth;
    private int contentHeight;

    public O2OTabContainerView(Context context) {
        super(context);
        initView(context);
    }

    public O2OTabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public O2OTabContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {//初始化布局
        this.context = context;

        items = new ArrayList<ItemData>();

        setOrientation(VERTICAL);

        defaultIcon = context.getResources().getDrawable(R.drawable.default_menu_icon);
        defaultIcon.setBounds(0, 0, CommonUtils.dp2Px(33.3f), CommonUtils.dp2Px(30));
        defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());//设置边界
    }

    /**
     * Unselects every descendant of a LinearLayout, depth first; any other view is unselected
     * directly. The LinearLayout passed in is not itself unselected, which is why clearSelect does
     * that for its direct children.
     */
    private void clearSelectRecursive(View view) {// 递归将所有的子view都unselect
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            for (int i = 0,childCount=linearLayout.getChildCount(); i < childCount; i++) {
                linearLayout.getChildAt(i).setSelected(false);
                clearSelectRecursive(linearLayout.getChildAt(i));
            }

        } else {
            view.setSelected(false);
        }
    }

    /***
     * 单选清除所有view的select状态
     */
    public void clearSelect() {
        for (int i = 0,childCount=getChildCount(); i < childCount; i++) {
            clearSelectRecursive(getChildAt(i));
            getChildAt(i).setSelected(false);
        }
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * In single-select mode the previous tag and its direct children are unselected before the new
     * view is selected; in multi-select mode earlier selections remain.
     */
    protected void onItemSelected(View view) {
        if (!multiSelect) {
            if (selectedView instanceof ViewGroup) {
                int childCount = ((ViewGroup) selectedView).getChildCount();

                for (int i = 0; i < childCount; i++) {
                    ((ViewGroup) selectedView).getChildAt(i).setSelected(false);
                }
            }

            if (selectedView != null) {
                selectedView.setSelected(false);
            }
        }

        view.setSelected(true);
        selectedView = view;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        int w = contentWidth;
        int h = contentHeight;

        // Returns early when both the padded width and the height are unchanged.
        if (!((r - l - paddingLeft - paddingRight != w) || (b - t != h))) {
            return;
        }

        w = r - l - paddingLeft - paddingRight;
        h = b - t;

        contentWidth = w;
        contentHeight = h;

    }

    public void setBackgroundResourceId(int resId) {
        backgroundResId = resId;
    }
    public void setDatas(List<ItemData> datas) {
        // A null list returns at once, keeping the current items and views.
        if (datas!=null) {
            items.clear();
            items.addAll(datas);
        }else {
            return;
        }

        int activityViewWidth;
        int mColumns;
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        activityViewWidth = contentWidth;
        mColumns = row;
        int marginWidth = margin;
        // Example: a screen 1080 pixels wide with padding 40 on each side gives a stored width of
        // 1000.
        if (activityViewWidth == 0) {
            contentWidth = context.getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight;
            activityViewWidth = contentWidth;
        }
        // With width 1000, 4 columns and margin 8: (1000 - 8 * 3) / 4 = 244 pixels per tag;
        // integer division drops any remainder.
        tagWidth = (activityViewWidth - marginWidth * (mColumns - 1)) / mColumns;

        removeAllViews();

        int realTagWidth = 0;
        if (activityViewWidth == 0) {
            contentWidth = context.getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight;
            activityViewWidth = contentWidth;
        }

        int curRow = 0;
        int totalNum = items.size();

        // With maxLine 2 and row 4, at most 8 items are shown; maxLine 0 or less shows all of
        // them.
        if (maxLine > 0) {
            totalNum = items.size() > maxLine * row? maxLine * row : items.size();
        }

        LinearLayout line = null;//每一行
        View tag = null;
        String itemName  ;
        for (int i = 0; i < totalNum; i++) {
            tag = LayoutInflater.from(context).inflate(
                R.layout.view_tabview_item, this, false);

            // All tags share one listener, which can read the ItemData from the view tag set next.
            tag.setOnClickListener(tagClickListener);
            tag.setTag(items.get(i));
            SpmMonitorWrap.setViewSpmTag(items.get(i).spmClick, tag);

            TextView name = (TextView)tag.findViewById(R.id.tv_menu_name);
            if (textAppearance > 0) {
                name.setTextAppearance(context, textAppearance);
            }
            // A resource from setBackgroundResourceId wins; otherwise the default drawable is
            // applied only when the inflated text has no background.
            if (hasBackground) {
                if (backgroundResId > 0) {
                    name.setBackgroundResource(backgroundResId);

                } else {
                    if (name.getBackground() == null) {
                        name.setBackgroundResource(R.drawable.search_tag_text_bound);
                    }
                }
            }

            itemName = items.get(i).name;
            name.setText(itemName);
            tag.setContentDescription(itemName);

            name.setWidth(tagWidth);

            name.setSelected(items.get(i).uiSelect);
            tag.setSelected(items.get(i).uiSelect);//设置tag,同时设置文字

            if(items.get(i).uiSelect) {
                selectedView = tag;

            }

            // The icon is bound at the default icon's minimum size, picking the default or
            // selected image by uiSelect.
            if (showDraw) {
                ImageView menuImage = (ImageView)tag.findViewById(R.id.img_menu_icon);
                menuImage.setVisibility(VISIBLE);
                ImageBrowserHelper.getInstance().bindImage(menuImage, items.get(i).defaultImgUrl,
                    items.get(i).selectedImgUrl, R.drawable.default_menu_icon,
                    R.drawable.default_menu_icon_selected, items.get(i).uiSelect, defaultIcon.getMinimumWidth(),
                    defaultIcon.getMinimumHeight(),"BindImage_O2OTabContainer_"+i);
            }
            LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // A tag joins the current line while it still fits. With 244-pixel tags, margin 8 and
            // width 1000, three tags use 756, and 756 + 244 = 1000 fits. Four tags use 1008, so a
            // new line starts, giving four tags per line.
            if (line != null && realTagWidth + tagWidth <= activityViewWidth) {
                layoutParams.setMargins(marginWidth, 0, 0, 0);
            } else {
                line = new LinearLayout(context);

                LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
                // 第一行无上边距,之后每行上边距为margin
                lp.setMargins(0, curRow > 0 ? margin : 0, 0, 0);
                addView(line, lp);
                // The used width restarts for the new line, and counting lines gives every line
                // after the first a top margin.
                realTagWidth = 0;
                curRow++;
            }

            line.addView(tag, layoutParams);

            // Each tag adds a trailing margin, so the fit test above only adds tagWidth.
            realTagWidth += tagWidth + marginWidth;
        }
    }

    public void setHasBackground(boolean background) {
        this.hasBackground = background;
    }

    public void setIsMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setOnTagClickListener(View.OnClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Turning images on clears tag backgrounds and turning them off restores them, overriding any
     * earlier setHasBackground call.
     */
    public void setShowDraw(boolean showDraw) {
        this.showDraw = showDraw;

        if (showDraw) {
            hasBackground = false;
        } else {
            hasBackground = true;
        }
    }

    public void setTextAppearenceStyle(int textAppearance) {
        this.textAppearance = textAppearance;

    }

    public void setmMargin(int margin) {
        this.margin = margin;
    }

    /**
     * idx is checked against the direct children, which are the line layouts built by setDatas,
     * not individual tags.
     */
    public void updateItemSelect(int idx) {
        if (idx < 0 || idx >= getChildCount()) {
            return;
        }

        getChildAt(idx).setSelected(false);
    }

    /**
     * Each direct child is cast to LinearLayout, as setDatas makes them. Each O2OMenuItemLayout
     * holding ItemData gets setSelectWrap with its current selected state, and other children are
     * skipped.
     */
    public void updateSelectDatas() {
        for (int i = 0,childCountFirst=getChildCount(); i < childCountFirst; i++) {
            View v = getChildAt(i);
            LinearLayout l = (LinearLayout) v;

            for (int j = 0,childCountSecond=l.getChildCount(); j < childCountSecond; j++) {
                View tag = l.getChildAt(j);

                if (!(tag instanceof O2OMenuItemLayout)) {
                    continue;
                }
                if (tag.getTag() == null) {
                    continue;
                }
                ((ItemData)tag.getTag()).setSelectWrap(tag.isSelected());
            }
        }
    }
}
