/*
 * Shows one life category as a titled grid of its child categories and tracks which child is
 * selected. setItem supplies the data and fills in missing child ids. The inner adapter builds one
 * cell per child, with its name and a remotely loaded icon. A tap goes through
 * SubGridItemClickListener, which sets the selection, redraws the grid and tells the registered
 * callback. updateSelectedStatus lets the owner set the selection from outside and reports whether
 * this grid holds it.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryModel;
import com.alipay.mobilebill.common.service.model.resp.category.LifeCategory;

public class NewCategorySubGridView extends APLinearLayout {
    
    private static int layoutId = R.layout.new_cateogry_sub_grid_view;
    
    /**
     * Package-visible so the item click listener can read items from it and ask for redraws.
     */
    SubGridAdapter gridAdapter;
    
    /**
     * Public so other classes can reach the grid's cells. CategoryAccessibilityRunnable, for
     * example, sends an accessibility event from the first cell.
     */
    public GridView mContentGrid;
    private APTextView titleView;
    
    OnCategoryItemClickListener itemClickListener;
    private LifeCategory category;
    
    /**
     * Drives highlighting in getView. It is set by taps and by updateSelectedStatus, and reset to
     * null at the start of each updateSelectedStatus call.
     */
    CategoryModel selectedCategory;
    
    public interface OnCategoryItemClickListener {
        void onCategoryClick(CategoryModel category);
    }

    public NewCategorySubGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
    }

    public NewCategorySubGridView(Context context) {
        super(context);
        
        initView(context);
    }
    
    
    /**
     * Inflates the layout into this view itself, then wires up the adapter and the item click
     * listener. Both constructors call it, so the grid works whether it is built in code or from
     * XML.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(layoutId, this);
        titleView = (APTextView)findViewById(R.id.title);
        mContentGrid = (GridView)findViewById(R.id.content_grid);
        gridAdapter = new SubGridAdapter();
        mContentGrid.setAdapter(gridAdapter);
        
        mContentGrid.setOnItemClickListener(new SubGridItemClickListener(this));
    }
    
    public void setCategoryItemClickListener(OnCategoryItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    public void setItem(LifeCategory data) {
        this.category = data;
        
        // Children at level 1 whose id is null or empty take the parent's id. Empty ids at other
        // levels are left as they are.
        if (category != null && category.children != null) {
            for(CategoryModel cate : category.children) {
                if(cate.id == null || cate.id.equals("")) {
                    if(cate.level != null && cate.level == 1) {
                        cate.id = category.id;
                    }
                }
            }
        }
        
        // When there are no children, the whole view is hidden. This method has no path that makes
        // it visible again.
        if (this.category == null || this.category.children == null
                || this.category.children.isEmpty())
        {
            setVisibility(View.GONE);
        }
        if (category != null && !StringUtils.isEmpty(category.name)) {
            this.titleView.setText(category.name);
            this.titleView.setVisibility(View.VISIBLE);
        }
        else {
            this.titleView.setVisibility(View.GONE);
        }
        // Redraws the grid so the adapter reads the new category's children.
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Matches the given category against this grid's children by id and keeps the given object,
     * not the matching child, as the selection. It returns true on a match. When this grid has
     * children, the argument is dereferenced, so it must not be null.
     */
    public boolean updateSelectedStatus(CategoryModel categoryModel) {
        this.selectedCategory = null;
        boolean find = false;
        if (this.category != null && this.category.children != null) {
            for (CategoryModel category : this.category.children) {
                if(category.id.equals(categoryModel.id)) {
                    this.selectedCategory = categoryModel;
                    find = true;
                    break;
                }
            }
        }
        // The grid redraws even when nothing matched, so a highlight left from an earlier
        // selection disappears.
        gridAdapter.notifyDataSetChanged();
        return find;
    }
    
    final class SubGridAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            // Count and items are read from the current category's children on every call, so
            // calling notifyDataSetChanged after setItem is enough to show new data.
            if (category == null || category.children == null) {
                return 0;
            }
            return category.children.size();
        }

        @Override
        public final Object getItem(int position) {
            if (category == null || category.children == null) {
                return null;
            }
            return category.children.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Item ids are just positions, so they do not follow an item when the data changes.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = null;
            // Cells are recycled. A new cell, with its holder stored as its tag, is built only
            // when no convertView is supplied.
            if (convertView == null) {
                convertView = new SubGridCategoryItemView(getContext());
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.icon = (APImageView) convertView.findViewById(R.id.category_image);
                itemViewHolder.name = (APTextView) convertView.findViewById(R.id.category_name);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }

            CategoryModel item = (CategoryModel) getItem(position);
            itemViewHolder.name.setText(item.name);
            // The selected flag is reset first because a recycled cell may still carry it from
            // another position.
            itemViewHolder.name.setSelected(false);
            // Both id and name must match, because setItem can give several children the parent's
            // id.
            if(selectedCategory != null && item.id.equals(selectedCategory.id) && item.name.equals(selectedCategory.name)) {
                itemViewHolder.name.setSelected(true);
            }
            Context context = getContext();
            String url = item.iconUrl;
            // The image service is looked up for every cell. If it is missing, the icon keeps
            // whatever the recycled cell last showed.
            MultimediaImageService multimediaImageService = (MultimediaImageService) AlipayApplication
                    .getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
            // The icon is requested at the popup minimum-height dimension in both width and
            // height.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .width(context.getResources().getDimensionPixelOffset(R.dimen.filter_pop_up_min_height))
                    .height(context.getResources().getDimensionPixelOffset(R.dimen.filter_pop_up_min_height))
                    .showImageOnLoading(context.getResources().getDrawable(R.drawable.billlist_default)) // 下载中显示默认图
                    .build();
            if (multimediaImageService != null) {
                multimediaImageService
                        .loadImage(url, itemViewHolder.icon, displayImageOptions, null, "bill_list_avatar");
            }
            
            return convertView;
        }
        
    }
    
    private final class ItemViewHolder {
        public APImageView icon;
        public APTextView name;
    }
    
    private final class SubGridCategoryItemView extends LinearLayout {

        public SubGridCategoryItemView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.new_category_item, this);
        }

        /**
         * Height is measured with the width spec, so the cell gets the same constraint in both
         * directions and is square within a fixed-width column.
         */
        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
