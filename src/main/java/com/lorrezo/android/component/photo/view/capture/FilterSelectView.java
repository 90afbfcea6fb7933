/*
 * Shows a horizontal strip of photo filters and tracks which one is chosen. show() fills the
 * filters list from the material service's supported filters and attaches an icon key to each from
 * the fixed filterIcons table. It picks the first entry when the earlier choice is no longer
 * offered. The adapter then draws each item and highlights the one equal to selectedFilter. A tap
 * on an item, or a call to setSelectedFilter, updates selectedFilter, optionally tells the
 * FilterSelectListener and redraws the list.
 */
package com.lorrezo.android.component.photo.view.capture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService;
import com.alipay.android.phone.mobilecommon.multimedia.material.APFilterInfo;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.mobile.antui.basic.AUHorizontalListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.model.FilterInfo;
import com.lorrezo.android.component.photo.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterSelectView extends LinearLayout {

    private AUHorizontalListView filterList;
    private MultimediaImageService imageService;
    private Drawable defaultDrawable;

    private FilterStyle filterStyle;
    private FilterSelectListener selectListener;
    private MultimediaMaterialService materialService;
    /**
     * Rebuilt on each show(). The adapter reads this list directly, so notifyDataSetChanged must
     * follow any change to it.
     */
    private List<FilterInfo> filters;
    /**
     * The chosen filter, matched to list items by equals. It is null until show() or a selection
     * sets it.
     */
    private FilterInfo selectedFilter;
    private FilterAdapter adapter;
    /**
     * Maps a filter id, written as a decimal string, to the icon key handed to the image service.
     */
    private Map<String, String> filterIcons;

    public FilterSelectView(Context context) {
        this(context, null);
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        filters = new ArrayList<>();
        // Both services come from the application's micro-application context. materialService
        // feeds show(), and imageService loads the row icons in getView.
        materialService = (MultimediaMaterialService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaMaterialService.class.getName());
        LayoutInflater.from(context).inflate(R.layout.view_filter_select, this, true);
        filterStyle = FilterStyle.defaultStyle();
        filterList = (AUHorizontalListView) findViewById(R.id.filterList);
        adapter = new FilterAdapter();
        filterList.setAdapter(adapter);

        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        // Passed to every loadImage call as the default image for a row icon.
        defaultDrawable = getResources().getDrawable(R.drawable.drawable_default);
        setGravity(Gravity.CENTER_VERTICAL);

        // Keys are the string form of getFilterId(), which matches the lookup in show().
        filterIcons = new HashMap<>();
        filterIcons.put("0", "upsLfKYXTziPRBs5eXSZaAAAACMAAQED");
        filterIcons.put("1", "9Xzlhx4zRtCBoPW4s-H2uQAAACMAAQED");
        filterIcons.put("2", "pperURbKQoCN4jvNrRzpagAAACMAAQED");
        filterIcons.put("3", "5rm9tMUSR2ecdGa3EkO2lAAAACMAAQED");
        filterIcons.put("4", "jwAyIJSzRrm3DTvKqKgKgAAAACMAAQED");
        filterIcons.put("5", "ZHpvTKYqRqqFKiVIZzXUmAAAACMAAQED");
        filterIcons.put("6", "Xj9nXS5vRBKf4Y-nc0dykQAAACMAAQED");
        filterIcons.put("7", "rhsr-FA9Rs6sXHqugHpkWAAAACMAAQED");
        filterIcons.put("8", "m38M35BlQ4ml9C2TokM3pwAAACMAAQED");
    }

    public int getSelectedFilterId() {
        // -1 stands for no selection.
        return selectedFilter != null ? selectedFilter.getFilterId() : -1;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setFilterStyle(FilterStyle style) {
        this.filterStyle = style;
    }

    public void setSelectListener(FilterSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * The value goes on to the overload below as a list position, not as a filter id, and the
     * listener is notified.
     */
    public void setSelectedFilter(int id) {
        setSelectedFilter(id, true);
    }

    /**
     * Selects the filter at this position in the current list, so show() must have filled it
     * first; List.get throws for a position outside it. With notify false, only the highlight
     * changes and no listener is called.
     */
    public void setSelectedFilter(final int index, boolean notify) {
        if (adapter != null) {
            selectedFilter = filters.get(index);
            if (selectListener != null && notify) {
                selectListener.onFilterSelected(selectedFilter);
            }
            adapter.notifyDataSetChanged();
            // Posted so that it runs after this call returns and the refreshed list can lay out.
            // The list jumps only when the item is outside the visible range, for example index 7
            // while positions 0 to 4 are showing.
            post(new Runnable() {
                @Override
                public void run() {
                    if (index < filterList.getFirstVisiblePosition() || index > filterList.getLastVisiblePosition()) {
                        filterList.setSelection(index);
                    }
                }
            });
        }
    }

    public void show() {
        // Clearing first makes repeated show() calls rebuild the list instead of appending. Null
        // entries from the service are skipped.
        filters.clear();
        List<APFilterInfo> fs = materialService.getSupportedFilters();
        for (APFilterInfo f : fs) {
            if (f != null) {
                FilterInfo filterInfo = new FilterInfo(f);
                // An id with no entry in filterIcons gets a null icon, because HashMap.get returns
                // null.
                filterInfo.setFilterIcon(filterIcons.get(String.valueOf(filterInfo.getFilterId())));
                filters.add(filterInfo);
            }
        }
        // An earlier choice is kept if an equal filter is still offered; otherwise the first
        // filter is chosen, and this fallback does not notify the listener. With no filters,
        // selectedFilter keeps its old value.
        if ((filters != null && !filters.isEmpty()) &&
                (selectedFilter == null ||
                !filters.contains(selectedFilter))) {
            selectedFilter = filters.get(0);
        }
        adapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
    }

    /**
     * Text colours for selected and unselected names. getView reads them on every draw, so a new
     * style shows at the next redraw.
     */
    public static class FilterStyle {
        public int selectTextColor;
        public int unselectTextColor;

        public static FilterStyle defaultStyle() {
            FilterStyle style = new FilterStyle();
            style.selectTextColor = Color.parseColor("#ff5900");
            style.unselectTextColor = Color.parseColor("#999999");
            return style;
        }
    }

    public interface FilterSelectListener {
        public void onPanelGone();

        /**
         * Receives the FilterInfo chosen by a tap or by setSelectedFilter.
         */
        public void onFilterSelected(FilterInfo filterId);
    }

    class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filters == null ? 0 : filters.size();
        }

        @Override
        public FilterInfo getItem(int position) {
            return filters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so the ids change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated once and its child views are cached in a Holder tag. Recycled
            // rows reuse that Holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_item, null);
                holder = new Holder();
                holder.filterIcon = (O2OShapeImageView) convertView.findViewById(R.id.ivFilter);
                holder.filterIcon.setShape(0, Utils.dip2px(getContext(), 45));
                holder.filterName = (TextView) convertView.findViewById(R.id.tvFilterName);
                convertView.setTag(holder);
            }
            holder = (Holder) convertView.getTag();
            FilterInfo info = getItem(position);
            // Keeping the FilterInfo in the Holder lets the shared click listener tell which
            // filter the tapped row shows.
            holder.filter = info;
            imageService.loadImage(info.getFilterIcon(),
                    holder.filterIcon, defaultDrawable, "O2O_multimedia");
            boolean selected = info == null ? false : info.equals(selectedFilter);
            // Both branches set the stroke and colour, because a recycled row may still carry the
            // previous row's highlight.
            if (selected) {
                holder.filterIcon.setStroke(true, Utils.dip2px(getContext(), 1),
                    Color.parseColor("#ff5900"));
                holder.filterName.setTextColor(filterStyle.selectTextColor);
            } else {
                holder.filterIcon.setStroke(false, 0, 0);
                holder.filterName.setTextColor(filterStyle.unselectTextColor);
            }
            holder.filterName.setText(holder.filter.getDesc());
            // One listener instance serves all rows and finds the row's filter through the view
            // tag.
            convertView.setOnClickListener(clickListener);
            return convertView;
        }

        private OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Holder holder = (Holder) view.getTag();
                // Tapping the already selected filter does nothing, so the listener fires only on
                // a real change.
                boolean selected = holder.filter == null ? false : holder.filter.equals(selectedFilter);
                if (!selected) {
                    selectedFilter = holder.filter;
                    if (selectListener != null) {
                        selectListener.onFilterSelected(selectedFilter);
                    }
                    notifyDataSetChanged();
                }
            }
        };

    }

    static class Holder {
        public O2OShapeImageView filterIcon;
        public TextView filterName;
        public FilterInfo filter;
    }
}
