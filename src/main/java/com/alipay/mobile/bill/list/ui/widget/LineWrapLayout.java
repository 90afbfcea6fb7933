/*
 * Arranges child views left to right and wraps them onto a new row when the next one would cross
 * the right padding; it also keeps a set of selectable tag views. onMeasure works out every
 * child's top-left corner into the parallel lefts and tops lists, and onLayout only reads them
 * back, so a measure pass must come first. Tags are added as FilterPanelCheckItemView children
 * keyed by tag id in tagViews, while checkedTags holds the selected ids. The setters change only
 * that list, and resetTagsCheckStatus or clearTags push it onto the views.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class LineWrapLayout extends ViewGroup {
    SelectTagCallBack callBack;

    public interface SelectTagCallBack {
        void onSelected();
    }

    private int paddingLeft = 10;
    private int paddingRight = 10;
    private int paddingTop = 10;
    private int paddingBottom = 10;
    private int horizontalSpacing = 10;
    private int verticalSpacing = 5;

    /**
     * Holds child i's left edge at index i, filled by onMeasure and read by onLayout; tops works
     * the same way for top edges.
     */
    private List<Integer> lefts;
    private List<Integer> tops;
    /**
     * Maps each tag id to its view; a repeated id replaces the entry here while the earlier view
     * stays a child.
     */
    private Map<String, View> tagViews = new HashMap<String, View>();
    private String oldCategoryCode, oldCategoryName;
    
    List<String> checkedTags = new ArrayList<String>();//选中

    public LineWrapLayout(Context context) {
        super(context);
        lefts = new ArrayList<Integer>();
        tops = new ArrayList<Integer>();
    }

    public LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        checkedTags=new ArrayList<String>();
    }

    public LineWrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            // Index i must exist, so this relies on onMeasure having run for the current set of
            // children.
            int cl = lefts.get(i);
            int ct = tops.get(i);

            child.layout(cl, ct, cl + w, ct + h);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();

        int cr = resolveDimension(widthMeasureSpec);

        int cl, ct, cb;
        int rowHeight = 0;
        cl = paddingLeft;
        ct = 0;
        ct += paddingTop;

        this.lefts.clear();
        this.tops.clear();

        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);

            // Children get unspecified specs, so each reports its natural size and is never
            // narrowed to fit the row.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // 控件宽度大于 父容器宽度
            if (cl + w > cr - paddingRight && cl > paddingLeft) {
                cl = paddingLeft;
                // The new row starts below the tallest child of the row just closed, plus
                // verticalSpacing.
                ct += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            this.lefts.add(cl);
            this.tops.add(ct);
            rowHeight = Math.max(rowHeight, h);

            cl += w + horizontalSpacing;
        }
        View lastChild = getChildAt(count - 1);

        // With no children getChildAt returns null, so the height is just paddingTop plus
        // paddingBottom.
        int last_h = lastChild != null ? lastChild.getMeasuredHeight() : 0;

        // Height is the top of the last row plus the tallest child in that row plus the bottom padding.
        cb = ct + Math.max(last_h, rowHeight) + paddingBottom;

        setMeasuredDimension(resolveDimension(widthMeasureSpec), cb);

    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoLineFeedLayout);

        // Only attributes actually set in XML are visited; unset ones keep the field defaults of
        // 10, or 5 for vertical spacing.
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
              // 属性在 AutoLineFeedLayout 中的下标
              if(attr == 6){
                  horizontalSpacing = (int) a.getDimension(attr, 0); 
              } else if(attr == 5){
                  verticalSpacing = (int) a.getDimension(attr, 0);
              } else if(attr == 4) {
                  paddingBottom = (int) a.getDimension(attr, 0); 
              } else if(attr == 1){
                  paddingLeft = (int) a.getDimension(attr, 0);
              } else if(attr == 2) {
                  paddingRight = (int) a.getDimension(attr, 0); 
              } else if(attr == 3) {
                  paddingTop = (int) a.getDimension(attr, 0); 
              }
        }
        a.recycle();
        // onMeasure and onLayout use these lists; constructors that skip readAttributes
        // create them directly.
        lefts = new ArrayList<Integer>();
        tops = new ArrayList<Integer>();
    }

    /**
     * EXACTLY and AT_MOST both yield the spec size, so the layout takes the full offered width
     * rather than shrinking to its content.
     */
    private static int resolveDimension(int measureSpec) {
        int spec = MeasureSpec.getMode(measureSpec);
        if (spec == MeasureSpec.EXACTLY || spec == MeasureSpec.AT_MOST)
            return MeasureSpec.getSize(measureSpec);
        return 400;
    }

    public void addTagNewStyle(final BillTagInfo tagInfo){
        FilterPanelCheckItemView checkItemView = new FilterPanelCheckItemView(this.getContext());
        checkItemView.textView.setText(tagInfo.desc);
        // A view created for an id already in checkedTags starts selected, so calling
        // setCheckedTags before adding tags keeps the selection across rebuilds.
        for (String tag : checkedTags) {
            if (tag.equals(tagInfo.id)) {
                checkItemView.setSelected(true);
                break;
            }
        }
        checkItemView.textView.setOnClickListener(new TagItemClickListener(this, tagInfo, checkItemView));
        this.addView(checkItemView);
        tagViews.put(tagInfo.id, checkItemView);
    }

    /**
     * Keeps only the checked ids that still appear in tagInfoList, in their old order; an empty
     * list clears the selection. No view is touched.
     */
    public void checkDeletedTags(List<BillTagInfo> tagInfoList) {//去除被删除的标签
        List<String> tagList = new ArrayList<String>();
        tagList.addAll(checkedTags);
        checkedTags.clear();
        for (String checkTagCode : tagList) {
            for (BillTagInfo tagInfo : tagInfoList) {
                if (tagInfo.id.equals(checkTagCode)) {
                    checkedTags.add(checkTagCode);
                    break;
                }
            }

        }
    }

    public void clearTags(){
        clearTags(true);
    }
    /**
     * Passing false keeps checkedTags while every view is deselected and made clickable, so views
     * and list differ until resetTagsCheckStatus runs.
     */
    public void clearTags(boolean isReplaceTag) {
        if(isReplaceTag) {
            checkedTags.clear();
        }
        if (tagViews != null && tagViews.keySet().size() > 0) {
            for (String key:tagViews.keySet()) {
                tagViews.get(key).setSelected(false);
                tagViews.get(key).setClickable(true);
            }
        }
    }
    
    /**
     * Returns the live list, so changes made by the caller alter the layout's selection state.
     */
    public List<String> getCheckedTags(){
    	return checkedTags;
    }

    public String getOldCategoryCode() {
        return oldCategoryCode;
    }
    public String getOldCategoryName() {
        return oldCategoryName;
    }

    /**
     * Views whose id is in checkedTags become selected and all others are deselected, a full sync
     * from the list to the views.
     */
    public void resetTagsCheckStatus(){
        List<String> checkedTags = getCheckedTags();
        Iterator<Entry<String, View>> it = this.tagViews.entrySet().iterator();
        while (it.hasNext()){
            Entry<String, View> item = it.next();
            View view = item.getValue();
            if (checkedTags != null && checkedTags.contains(item.getKey())) {
                if (view != null) {
                    view.setSelected(true);
                }
            } else {
                if (view != null) {
                    view.setSelected(false);
                }
            }
        }
    }

    /**
     * Copies the given ids into the existing list; null leaves it empty. Views update only through
     * resetTagsCheckStatus or when they are created.
     */
    public void setCheckedTags(List<String> checkedTagCodes) {
    	this.checkedTags.clear();
    	if(checkedTagCodes != null){
    		this.checkedTags.addAll(checkedTagCodes);
    	}
    }

    /**
     * Selects only the view whose key matches categoryCode and records the code for
     * getOldCategoryCode; checkedTags is left unchanged.
     */
    public void setDefaultCategory(String categoryCode) {
        oldCategoryCode = categoryCode;
        Iterator<String> iterator = tagViews.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if(StringUtils.equals(categoryCode, key)){
                tagViews.get(key).setSelected(true);
            }else {
                tagViews.get(key).setSelected(false);
            }
        }
    }

    public void setTagCallBack(SelectTagCallBack callBack){
        this.callBack = callBack;
    }

}
