/*
 * Lays out a group's child models as chips wrapped into rows of a fixed-width container.
 * bindContentView skips work when the model's hash matches the last bind. Otherwise it clears the
 * rows, cancels queued fills and posts one RowFillTask per row, keyed by groupId with a delay of
 * 50. These tasks share the holder's nextIndex, so each row continues where the previous one
 * stopped. They also share the holder's rowViews cache of chip views, which are built and bound
 * through the single HotWordItem2.
 */
package com.alipay.android.phone.globalsearch.pileup;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐热词
 *
 */
public final class PileUpAdapter extends ClickableSearchItemRenderer {

    /**
     * One HotWordItem2 serves every chip and is also reached by ItemClickListener to handle taps.
     */
    HotWordItem2 hotWordAdapter;

    public PileUpAdapter(Activity activity) {
        super(activity);
        hotWordAdapter = new HotWordItem2(activity);
    }

    @Override
    protected final void applyRootPadding(GlobalSearchModel model, View ret) {
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        View ret;
        if (convertView == null) {
            ret = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_pile_up, parent, false);
            PileUpHolder hotWordHolder = new PileUpHolder();
            hotWordHolder.root = (LinearLayout) ret;
            hotWordHolder.row1 = (ViewGroup) ret.findViewById(SearchResourceIds.ViewIds.pile_up_row_1);
            hotWordHolder.row2 = (ViewGroup) ret.findViewById(SearchResourceIds.ViewIds.pile_up_row_2);
            hotWordHolder.row3 = (ViewGroup) ret.findViewById(SearchResourceIds.ViewIds.pile_up_row_3);
            ret.setTag(hotWordHolder);
        } else {
            ret = convertView;
        }
        return ret;
    }

    @Override
    public final void bindContentView(View anchor, final SearchListAdapter adapter, final GlobalSearchModel item, final int index) {
        final GlobalSearchModel model = item;
        model.showTitle = false;
        final PileUpHolder hotWordHolder = (PileUpHolder) anchor.getTag();
        // The hashCode comparison decides whether to redraw, so binding the same model again
        // leaves the filled rows as they are.
        if (hotWordHolder.modelHash != model.hashCode()) {//不一样，则重新绘制
            hotWordHolder.modelHash = model.hashCode();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotWordHolder.root.getLayoutParams();
            // The chip width budget is screen width minus the root's margins and padding, e.g.
            // 1080 - 24 - 24 - 30 - 30 = 972.
            int availableWidth = GlobalSearchUtils.getScreenWidth() - params.leftMargin - params.rightMargin;
            availableWidth = availableWidth - hotWordHolder.root.getPaddingLeft() - hotWordHolder.root.getPaddingRight();

            // row3 is looked up in createContentView, but only row1 and row2 are cleared and
            // filled.
            final ViewGroup rows[] = {hotWordHolder.row1, hotWordHolder.row2};//目前只放两行
            for (ViewGroup row : rows) {
                row.setVisibility(View.GONE);
                row.removeAllViews();
            }
            // Reset so the first RowFillTask starts from item 0.
            hotWordHolder.nextIndex = 0;
            // Drops row tasks still pending for this groupId and for the previously bound groupId so
            // a previous bind cannot fill rows after this one.
            if (hotWordHolder.boundModel != null) {
                ThreadHandler.getInstance().removeUiTask(hotWordHolder.boundModel.groupId);
            }
            ThreadHandler.getInstance().removeUiTask(model.groupId);
            hotWordHolder.boundModel = model;
            for (int rowIndex = 0; rowIndex < rows.length; ++rowIndex) {
                // All tasks carry the same groupId, so the removeUiTask calls above cancel them
                // together; the second row continues from whatever nextIndex the first left.
                ThreadHandler.getInstance().addUiTask(model.groupId, new RowFillTask(this, hotWordHolder, model, adapter, rows, rowIndex, availableWidth), 50);
                // 历史记录只填第一行
                if(SearchCategory.History.getId().equals(model.groupId)) {
                    break;
                }
            }
        }
    }

    @Override
    protected final int getDividerLayoutResId() {
        return SearchResourceIds.LayoutIds.item_front_hot_word_split_line;
    }

    final class PileUpHolder {
        /**
         * Hash of the last bound model, compared on each bind.
         */
        int modelHash = 0;
        LinearLayout root;
        ViewGroup row1;
        ViewGroup row2;
        ViewGroup row3;
        /**
         * Index into modelList of the next item to place, advanced by each RowFillTask.
         */
        int nextIndex;
        GlobalSearchModel boundModel;
        /**
         * Chip views indexed by item position and reused across binds; removeAllViews in bind
         * detaches them before they are added again.
         */
        List<View> rowViews = new ArrayList<>();
    }
}
