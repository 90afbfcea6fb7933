/*
 * Drives a RecyclerView pass list whose rows may be grouped under headers, with collapsible groups
 * and an optional footer. PassListAdapter only forwards count, view type, creation and binding to
 * an AdapterDelegate2. BaseListAdapter holds a flat list of rows tagged 1 for header, 2 for child
 * and 4 for footer, plus a map from each visible position to its row index, so collapsed children
 * stay in the list but get no position. GroupedPassAdapter fills both from the subclass's data via
 * rebuild, which must run before the RecyclerView asks for counts or rows; toggleGroup flips a
 * group's collapse flag, rebuilds, and sends the matching remove or insert notice.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 集合分组&非分组两种形态卡列表通用展示逻辑
 */
public final class PassListAdapter extends RecyclerView.Adapter {

    public AdapterDelegate2 delegate;

    public PassListAdapter(AdapterDelegate2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getItemCount() {
        return delegate.getCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return delegate.getViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegate.bindViewHolder(holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    /**
     * Implementations must run rebuild after data or collapse state changes; getCount and the row
     * lookups only read what rebuild produced.
     */
    public interface AdapterDelegate2 {
        void rebuild();
        int getCount();
        int getViewType(int position);
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);
        void bindViewHolder(RecyclerView.ViewHolder holder, int position);
        /**
         * Forgets every group's collapse flag so defaults are worked out again; the rows change
         * only on the next rebuild.
         */
        void clearSelection();
    }

    /**
     * 按组键分组的列表，支持组头、组尾以及组折叠
     * @param <I>
     */
    public static abstract class GroupedPassAdapter<I> extends BaseListAdapter<I, I> {

        /**
         * Decides whether a group starts collapsed when more than one group exists; the default
         * false keeps groups open until toggled.
         */
        public boolean isItemSelectable(String groupKey) {
            return false;
        }

        /**
         * Counts child rows in the built list, collapsed or not, so it reflects the last rebuild
         * rather than the raw data.
         */
        public final int countGroupChildren(String groupKey) {
            int count = 0;
            for (int p = 0; p < items.size(); p++) {
                final ListItem2 item = items.get(p);
                if (item.type == 2 && StringUtils.equals(item.groupKey, groupKey)) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public final void rebuild() {
            // Both are rebuilt from scratch; an empty data set leaves the adapter with no rows.
            this.items.clear();
            this.positions.clear();

            int count = getDataCount();
            if (count <= 0) {
                return;
            }

            int groupIndex = 0;
            for (int pos = 0; pos < count; pos++) {
                final I data = getItem(pos);
                final String groupKey = getGroupKey(pos);
                final boolean isItemSelectable = isItemSelectable(groupKey);
                // May also store the group's default collapse flag as a side effect.
                final boolean groupSelected = isGroupSelected(groupKey);
                // A group is a run of adjacent equal keys, so one key split across runs gets two
                // headers but shares one collapse flag. For keys A, A, B with headers the rows are
                // H(A), A#0, A#1, H(B), B#0.
                if (pos == 0 || !TextUtils.equals(getGroupKey(pos), getGroupKey(pos -1))) {
                    if (hasHeader()) {
                        this.items.add(new ListItem2<>(data, data, 1, groupIndex, groupKey, isItemSelectable, groupSelected));
                    }
                    // Child numbering restarts at 0 for each group.
                    groupIndex = 0;
                }

                this.items.add(new ListItem2<>(data, data, 2, groupIndex, groupKey, isItemSelectable, groupSelected));

                // Only one footer is added, after the last data item, carrying that item's data,
                // key and group index.
                if (pos == count - 1 && hasFooter()) {
                    this.items.add(new ListItem2<>(data, data, 4, groupIndex, groupKey, isItemSelectable, groupSelected));
                }
                groupIndex++;
            }

            int j = 0;
            for (int i = 0; i < items.size(); i++) {
                final ListItem2 item = items.get(i);
                // Headers and the footer always get a position; children of a collapsed group
                // (flag true) are skipped. With A collapsed in the example above, visible
                // positions 0, 1, 2 map to rows 0, 3, 4.
                if (!isGroupSelected(item.groupKey) || item.type == 1 || item.type == 4) {
                    this.positions.put(j++, i);
                }
            }
        }

        @Override
        public final boolean isGroupSelected(String groupKey) {
            // The first query for a key settles its default and stores it, except with several
            // groups and an unselectable group, which stays unstored and reads as open.
            if (!selectedStates.containsKey(groupKey)) {
                // 只有一个分组时默认展开
                boolean singleGroup = false;
                int count = getDataCount();
                if (count > 0) {
                    String key = getGroupKey(0);
                    int num = 0;
                    for (int p = 0; p < count; p++) {
                        if (StringUtils.equals(key, getGroupKey(p))) {
                            num++;
                        }
                    }
                    // Single group means every data item shares the first item's key, as with keys
                    // A, A, A; that group is then stored as open.
                    singleGroup = (num == count);
                }
                if (singleGroup) {
                    selectedStates.put(groupKey, false);
                } else if (isItemSelectable(groupKey)) {
                    selectedStates.put(groupKey, true);
                }
            }
            // A missing entry counts as not collapsed.
            return selectedStates.get(groupKey) == null ? false : selectedStates.get(groupKey);
        }

        public abstract I getItem(int pos);

        public abstract int getDataCount();
        public abstract String getGroupKey(int p);
    }

    /**
     * 第一个类型参数表示头部数据类型
     * 第二个类型参数表示子项数据类型
     */
    public static abstract class BaseListAdapter<S, I> implements AdapterDelegate2 {

        /**
         * Every row in display order, including children of collapsed groups.
         */
        protected List<ListItem2<S, I>> items = new LinkedList<>();
        /**
         * Visible adapter position to index in items; its size is the item count.
         */
        protected SparseIntArray positions = new SparseIntArray();
        /**
         * Per group key; true means the group is collapsed and its children hidden.
         */
        protected Map<String, Boolean> selectedStates = new HashMap<>();

        @Override
        public final int getCount() {
            return positions.size();
        }

        @Override
        public final int getViewType(int position) {
            final int actualPosition = positions.get(position);
            // 如果items长度为0就会崩溃
            return items.get(actualPosition).type;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Unknown types, and header or footer types whose create method is not overridden,
            // give a null holder.
            switch (viewType) {
                case 1:
                    holder = createHeaderViewHolder(parent);
                    break;

                case 2:
                    holder = createItemViewHolder(parent);
                    break;

                case 4:
                    holder = createFooterViewHolder(parent);
                    break;
            }
            return holder;
        }

        public final void toggleGroup(RecyclerView.Adapter baseAdapter, String key) {

            // The flag to apply is the opposite of the current state, which is first resolved to
            // its default.
            final boolean collapse = !isGroupSelected(key);

            boolean oldStatus = isGroupSelected(key);
            selectedStates.put(key, collapse);

            // Snapshot of the visible mapping before rebuild, used to find which rows vanished or
            // appeared.
            SparseIntArray beforePositions = positions.clone();

            if (oldStatus != collapse) {
                rebuild();

                if (collapse) {
                    // 有删除行为
                    if (positions.size() < beforePositions.size()) {
                        // 需要删除的行
                        final SparseIntArray actualPositions = positions.clone();
                        final SparseIntArray deletePositions = beforePositions.clone();
                        for (int p = 0; p < actualPositions.size(); p++) {
                            // Drops each old entry whose row is still visible, leaving the old
                            // positions of the hidden rows. Collapsing A in keys A, A, B (headers,
                            // no footer) leaves old positions 1 and 2.
                            deletePositions.removeAt(deletePositions.indexOfValue(actualPositions.valueAt(p)));
                        }
                        if (deletePositions.size() > 0) {
                            // Reported as one range starting at the first removed position, here 2
                            // rows from position 1.
                            baseAdapter.notifyItemRangeRemoved(deletePositions.keyAt(0), deletePositions.size());
                        }
                    }

                } else {
                    // 有插入行为
                    if (positions.size() >= beforePositions.size()) {
                        // 需要插入的行
                        final SparseIntArray actualPositions = positions.clone();
                        final SparseIntArray deletePositions = beforePositions.clone();
                        for (int p = 0; p < deletePositions.size(); p++) {
                            // Mirror of the collapse case: new entries whose row was already
                            // visible are dropped, leaving the positions of newly shown children;
                            // expanding A again inserts 2 rows at position 1.
                            actualPositions.removeAt(actualPositions.indexOfValue(deletePositions.valueAt(p)));
                        }
                        if (actualPositions.size() > 0) {
                            baseAdapter.notifyItemRangeInserted(actualPositions.keyAt(0), actualPositions.size());
                        }
                    }
                }

            }
        }

        @Override
        public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int actualPosition = this.positions.get(position);
            ListItem2<S, I> item = this.items.get(actualPosition);
            switch (item.type) {
                case 1:
                    // Headers bind with source, which for grouped lists is the group's first data
                    // item.
                    bindHeaderViewHolder(holder, item.source);
                    break;

                case 2:
                    // groupIndex is the child's zero-based place in its group.
                    bindItemViewHolder(holder, item.item, item.groupIndex);
                    break;

                case 4:
                    bindFooterViewHolder(holder);
                    break;
            }
        }

        @Override
        public final void clearSelection() {
            this.selectedStates.clear();
        }

        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
            return null;
        }

        public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, S data) {
        }

        public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        }

        public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, I data, int position);

        /**
         * Base default shows every child; GroupedPassAdapter replaces it with stored and default
         * collapse flags.
         */
        public boolean isGroupSelected(String key) {
            return false;
        }

        /**
         * Read by GroupedPassAdapter.rebuild to decide whether header and footer rows are created.
         */
        public boolean hasHeader() {
            return false;
        }

        public boolean hasFooter() {
            return false;
        }
    }

    /**
     * @param <S> 头部数据类型
     * @param <I> 元素数据类型
     */
    private static final class ListItem2<S, I> {
        S source;
        I item;
        /**
         * type = 1  表示组头部
         * type = 2  表示子项
         * type = 4, footer
         */
        int type;
        boolean selectable;
        boolean checked;
        // 元素在所属组内的序号
        int groupIndex;

        String groupKey;

        /**
         * 构建一种List-Item模式
         * 提供头尾，以及组折叠的能力
         *
         * @param source 头部、尾部等source
         * @param item 元素
         * @param type 类型，1=header,2=item,4=footer
         * @param checked 所属组是否折叠
         */
        ListItem2(S source, I item, int type, int groupIndex, String groupKey, boolean selectable, boolean checked) {
            this.source = source;
            this.item = item;
            this.type = type;
            this.groupIndex = groupIndex;
            this.groupKey = groupKey;
            this.selectable = selectable;
            this.checked = checked;
        }
    }
}
